/*
 * Ends a registration request: it hides the progress indicator with the flag true and, if there is
 * a message, shows it in an alert.
 */
package com.alnozo.ui;

final class RegisterResultRunnable extends Object implements Runnable {
    final HYSystemUserRegister register;
    private final String message;

    RegisterResultRunnable(HYSystemUserRegister register, String message) {
        this.register = register;
        this.message = message;
    }

    @Override
    public final void run() {
        this.register.dismissPro(true);

        if (this.message != null) {
            this.register.ShowAlert("温馨提示", this.message, "确定");
        }
    }
}
