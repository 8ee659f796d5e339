package com.tornenia.android.readingtest.presenter;

/**
 * Countdown step: each run adds one second until elapsedSeconds reaches getAnswerMaxCost.
 */
public final class ReadingExamController$2 implements Runnable {
    final ReadingExamController controller;

    public ReadingExamController$2(ReadingExamController p) {
        controller = p;
    }

    @Override
    public void run() {
        if (controller.elapsedSeconds < controller.test.getAnswerMaxCost()) {
            ReadingExamController controller = this.controller;
            controller.elapsedSeconds++;
            // E.g. with a limit of 30 and 29 elapsed, elapsed becomes 30 and 0 seconds are shown.
            int leftSeconds = controller.test.getAnswerMaxCost()
                    - controller.elapsedSeconds;
            controller.view.updateCountdown(leftSeconds);
            return;
        }
        controller.stopTimer();
        controller.wrongCount = 0;
        // Runs before recordTimeout while elapsed equals the limit, so the button moves on to the
        // next or last question.
        controller.updateButtonState();
        controller.recordTimeout(
                controller.test.getAnswerMaxCost());
    }
}
