package com.tornenia.android.qrcode.bean;

public class ScanResponseDTO {
}
