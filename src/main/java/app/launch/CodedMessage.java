/*
 * Holds an integer code together with the varargs arguments passed alongside it, readable through
 * getters.
 */
package app.launch;

public class CodedMessage {
    public int code;
    public Object[] args;

    public CodedMessage(int code, Object... args) {
        this.code=code;
        this.args=args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
