/*
 * A flat record for one withdrawal entry, with public fields and matching accessors. Values are
 * stored exactly as given, with no conversion between fields and no checks. Callers can read and
 * write the fields directly or go through the getters and setters, and the results are the same.
 */
package com.cyrelia.mallshop.discount.bean;

public class WithdrawRecordbean {

    public boolean ms;

    /**
     * Money is kept as text. Nothing here derives showAmount from amount, so the two can disagree
     * if set separately.
     */
    public String amount;         //提现金额
    /**
     * amountType, status and withdrawalVia are bare int codes. No setter checks their range.
     */
    public int amountType;        //提现类型
    public String appSource;      //app来源
    public String applyTime;      //申请时间
    /**
     * auditTime, idCardNumber and realName are typed Object, so any value, null included, can be
     * stored. Readers must check the actual type before using it.
     */
    public Object auditTime;      //审核时间
    public String auditer;        //审核人
    public String dealWithTime;   //处理提现的时间范围
    /**
     * The int fields default to 0 when never set, so a 0 id or userId cannot be told apart from a
     * missing value.
     */
    public int id;                //提现记录id
    public Object idCardNumber;   //身份证号码
    public String phoneNumber;    //手机号
    public Object realName;       //真实姓名
    public String remark;         //备注
    public String showAmount;     //展示金额
    public int status;            //提现状态
    public int userId;            //用户id
    public String userName;       //用户昵称
    public int withdrawalVia;     //提现途径

    /**
     * Each accessor reads or assigns its field directly, storing the same reference it was given,
     * with no copying or validation. Because the fields are public, callers can bypass these
     * methods entirely.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public Object getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Object auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditer() {
        return auditer;
    }

    public void setAuditer(String auditer) {
        this.auditer = auditer;
    }

    public String getDealWithTime() {
        return dealWithTime;
    }

    public void setDealWithTime(String dealWithTime) {
        this.dealWithTime = dealWithTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(Object idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Object getRealName() {
        return realName;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getWithdrawalVia() {
        return withdrawalVia;
    }

    public void setWithdrawalVia(int withdrawalVia) {
        this.withdrawalVia = withdrawalVia;
    }


    public boolean isMs() {
        return ms;
    }

    public void setMs(boolean ms) {
        this.ms = ms;
    }
}
