/*
 * Fixed set of seven stages, each carrying a header int, a footer int and a flag. Every footer is
 * -1, and the flag is true only for Introduction, ChoiceTooShort, NeedToConfirm and ConfirmWrong.
 */
package com.cyrelia.mallshop.discount.bean;

public enum LockStage {
    Introduction(2131755375, -1, true),
    HelpScreen(2131755376, -1, false),
    ChoiceTooShort(2131755374, -1, true),
    FirstChoiceValid(2131755373, -1, false),
    NeedToConfirm(2131755370, -1, true),
    ConfirmWrong(2131755371, -1, true),
    ChoiceConfirmed(2131755372, -1, false);

    public final int headerMessage;
    public final int footerMessage;
    public final boolean patternEnabled;

    LockStage(int headerMessage, int footerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.footerMessage = footerMessage;
        this.patternEnabled = patternEnabled;
    }
}
