/*
 * Checked exception pairing a message with an integer status set by the thrower.
 */
package cn.vallavio.mbpromotion.base.exception;

public class CouponEditException extends Exception{
    
    private Integer status;
    
    public CouponEditException(String msg, Integer status){
        super(msg);
        this.status = status;
    }
    
}
