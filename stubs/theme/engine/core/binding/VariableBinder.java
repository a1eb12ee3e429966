/*
 * Stand-in for the XML scene engine's variable binder (theme.engine.core.binding.VariableBinder):
 * binds a widget's named attribute to a numeric expression (numbers, + - * / and brackets; no
 * expression or an empty one gives the default value) and hands its value to the widget through
 * setFloatAttribute. The stand-in keeps no screen variables, so nothing changes after the binding
 * is made and a binding is evaluated once, when made, whatever its watch flag says.
 */
package theme.engine.core.binding;

import theme.engine.core.screen.ScreenContext;
import theme.engine.core.widget.BackgroundMusicPlayer;

public class VariableBinder {
    private final String expression;
    private final float value;
    private int pos;

    public VariableBinder(ScreenContext owner, String name, String expression, float defaultValue,
                          BackgroundMusicPlayer target, boolean watch) {
        this.expression = expression;
        value = expression == null || expression.trim().isEmpty() ? defaultValue : parse();
        target.setFloatAttribute(name, value);
    }

    public float evaluate() {
        return value;
    }

    private float parse() {
        pos = 0;
        float result = sum();
        skipSpaces();
        if (pos != expression.length()) {
            throw new IllegalArgumentException("bad expression: " + expression);
        }
        return result;
    }

    private float sum() {
        float result = product();
        while (true) {
            skipSpaces();
            if (eat('+')) {
                result += product();
            } else if (eat('-')) {
                result -= product();
            } else {
                return result;
            }
        }
    }

    private float product() {
        float result = factor();
        while (true) {
            skipSpaces();
            if (eat('*')) {
                result *= factor();
            } else if (eat('/')) {
                result /= factor();
            } else {
                return result;
            }
        }
    }

    private float factor() {
        skipSpaces();
        if (eat('-')) {
            return -factor();
        }
        if (eat('(')) {
            float result = sum();
            skipSpaces();
            if (!eat(')')) {
                throw new IllegalArgumentException("bad expression: " + expression);
            }
            return result;
        }
        int start = pos;
        while (pos < expression.length()
                && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
            pos++;
        }
        return Float.parseFloat(expression.substring(start, pos));
    }

    private boolean eat(char c) {
        if (pos < expression.length() && expression.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < expression.length() && expression.charAt(pos) == ' ') {
            pos++;
        }
    }
}
