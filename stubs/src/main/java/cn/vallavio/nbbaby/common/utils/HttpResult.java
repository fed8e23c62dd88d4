// Stand-in for the maker's common library (not served by any registry): status and body text of an HTTP call.
package cn.vallavio.nbbaby.common.utils;

public class HttpResult {
    public int status;
    public String content;

    public HttpResult(int status, String content) {
        this.status = status;
        this.content = content;
    }
}
