// Stand-in for the fleet backend: a failed call, answered as {code, message, data:null}.
package fleetstub;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
