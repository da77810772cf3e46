/*
 * Holds a sign-in doubling coin amount plus finished and maximum daily video-watch counts, each
 * null until set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class SignDoubleBean {
    /**
     * The coin amount is text while the counts are boxed integers, so reading the counts as int
     * needs a null check. Nothing here checks that the finished count stays at or below the
     * maximum.
     */
    public String signinDoubleCoin;
    public Integer watchVideoDayFinishCount;
    public Integer watchVideoDayMaxCount;

    public SignDoubleBean() {
    }

    public final String getSigninDoubleCoin() {
        return this.signinDoubleCoin;
    }

    public final Integer getWatchVideoDayFinishCount() {
        return this.watchVideoDayFinishCount;
    }

    public final Integer getWatchVideoDayMaxCount() {
        return this.watchVideoDayMaxCount;
    }

    public final void setSigninDoubleCoin(String signinDoubleCoin) {
        this.signinDoubleCoin = signinDoubleCoin;
    }

    public final void setWatchVideoDayFinishCount(Integer watchVideoDayFinishCount) {
        this.watchVideoDayFinishCount = watchVideoDayFinishCount;
    }

    public final void setWatchVideoDayMaxCount(Integer watchVideoDayMaxCount) {
        this.watchVideoDayMaxCount = watchVideoDayMaxCount;
    }
}
