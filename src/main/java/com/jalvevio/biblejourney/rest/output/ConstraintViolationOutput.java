/*
 * Error response bean: an int error code plus a list of violations, each pairing a constraint type
 * name with a message.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;

public class ConstraintViolationOutput extends BaseJsonOutput {

    /**
     * Primitive, so it reads as 0 if never set.
     */
    private int errorCode;

    /**
     * Null until setViolations is called.
     */
    private List<Violation> violations;

    public int getErrorCode() {
        return errorCode;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    /**
     * Final nested bean; both fields are free-form strings and start null.
     */
    public static final class Violation {

        private String constraintType;
        private String message;

        public String getConstraintType() {
            return constraintType;
        }

        public String getMessage() {
            return message;
        }

        public void setConstraintType(String constraintType) {
            this.constraintType = constraintType;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
