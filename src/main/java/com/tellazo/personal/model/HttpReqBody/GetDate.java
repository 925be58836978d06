package com.tellazo.personal.model.HttpReqBody;

public class GetDate {

    /**
     * Public fields with no constructor; callers fill only the fields their operationType needs.
     */
    public String operationType    ;//	String	T	暂停(PAUSE)/继续(RESUME) PAUSE
    public String    pauseDays   ;//	String	xxxx-yy-zz
    public String  	 startDate  ;//	  暂停或者恢复的开始时间
    public String    endDate    ;//	String	getDate 当前时间参数，分销商用于根据传过来的时间中的产品加载规格(这里传预达的时间)
    public String    productId  ;
    public String    itemSeqId  ;//	  暂停的时候为Null  恢复的话需要传过来 订单号
    public String    shipModuleId   ;
    public String    shipModuleStr  ;
}
