// Stand-in for the maker's common library (not served by any registry): a looked-up object does not exist
// (a checked exception: the callers declare it in their throws clauses).
package cn.vallavio.nbbaby.common.exception;

public class ObjectNotFoundException extends Exception {
    public ObjectNotFoundException(String message) {
        super(message);
    }
}
