// Stand-in for the maker's common library (not served by any registry): a request field failed validation.
package cn.vallavio.nbbaby.common.exception;

public class FieldValidateException extends RuntimeException {
    public FieldValidateException(String message) {
        super(message);
    }
}
