package com.tornenia.android.readingtest.presenter;

/**
 * Countdown step: each run adds one second until costSeconds reaches getAnswerMaxCost.
 */
public final class CountdownTask implements Runnable {
    final ReadingExamController controller;

    public CountdownTask(ReadingExamController p) {
        controller = p;
    }

    @Override
    public void run() {
        // Example: with a limit of 60 and 59 seconds used, this run makes it 60 and shows 0 left;
        // the next run finds 60 not below 60 and times out.
        if (controller.costSeconds < controller.test.getAnswerMaxCost()) {
            ReadingExamController controller = this.controller;
            controller.costSeconds++;
            int leftSeconds = controller.test.getAnswerMaxCost()
                    - controller.costSeconds;
            controller.view.updateCountdown(leftSeconds);
            return;
        }
        // On timeout the timer stops, the combo resets to 0, the next button is refreshed and the
        // full limit is recorded as the time spent.
        controller.stopTimer();
        controller.comboCount = 0;
        controller.updateNextButton();
        controller.recordTimeout(
                controller.test.getAnswerMaxCost());
    }
}
