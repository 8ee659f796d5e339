package com.tornenia.android.personal.cabinet.bean;

public class SchoolCabinetDTO {
}
