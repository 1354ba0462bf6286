/*
 * Carries a service call's response code, message and an int payload, which are set only through
 * the constructors. The -1 defaults mark values not supplied, and the two-argument constructor
 * leaves obj at -1.
 */
package bradavan.com.helpdesk.vo;

public class ServiceResponse {

    int response_code = -1;
    String message = "";
    int obj = -1;

    public ServiceResponse(int response_code, String message) {
        this.response_code = response_code;
        this.message = message;
    }

    public ServiceResponse(int response_code, String message, int obj) {
        this.response_code = response_code;
        this.message = message;
        this.obj = obj;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public int getObj() {
        return obj;
    }

}
