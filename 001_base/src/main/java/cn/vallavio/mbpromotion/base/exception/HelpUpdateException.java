package cn.vallavio.mbpromotion.base.exception;

/**
 * Checked exception for a failed help (assist) update; code is a HelpStatus value or an error code.
 */
public class HelpUpdateException extends Exception{
    
    private Integer code;
    
    public HelpUpdateException(String message, Integer code){
        super(message);
        // Kept with the message. This is a checked exception, so callers must catch or declare it.
        this.code = code;
    }
    
}
