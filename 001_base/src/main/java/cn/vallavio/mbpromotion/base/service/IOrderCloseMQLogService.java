/*
 * Declares a single insert call taking six Strings, with the order id first.
 */
package cn.vallavio.mbpromotion.base.service;

public interface IOrderCloseMQLogService {


    void insertLog(String orderId,String mqData, String resultCode, String brokerName, String messageId, String sendResult);

}
