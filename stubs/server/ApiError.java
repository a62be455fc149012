/*
 * Stand-in for the school backend: a failed call of the backend stand-in (see SchoolServer), answered in the
 * envelope with its code and text instead of "0".
 */
package server;

public class ApiError extends RuntimeException {
    /** A business rule refused the call; the app shows the text. */
    static final String FAILED = "1";
    static final String WRONG_PASSWORD = "30003";
    /** The token is unknown or expired: the app logs in again. */
    static final String TOKEN_EXPIRED = "30004";
    /** The account exists and is active already. */
    static final String ACCOUNT_EXISTS = "30006";
    /** The last parent of a child cannot drop the child. */
    static final String LAST_PARENT = "30007";
    /** The school entered the phone, the parent has not set a password yet. */
    static final String NOT_ACTIVATED = "30009";
    /** The identity number does not belong to the named pupil. */
    static final String IDENTITY_MISMATCH = "30010";

    final String code;

    ApiError(String code, String desc) {
        super(desc);
        this.code = code;
    }

    static ApiError failed(String desc) {
        return new ApiError(FAILED, desc);
    }
}
