/*
 * A recursive-descent parser that computes values while it reads, without building a tree. value
 * starts at or(). Each level calls the next tighter one for its operands and loops to take
 * left-associative chains: or, and, equality, relational, additive, term, unary, primary. All
 * levels share the cursor pos, which peek and take move past whitespace and tokens. So a new
 * evaluator is needed for each expression.
 */
package com.alibaba.wireless.rehoboam.expression.evaluator;

import com.alibaba.wireless.rehoboam.expression.operand.Operand;

import java.util.Map;

/**
 * Evaluates a condition expression against named values: literals (numbers, 'text' or "text",
 * true, false, null), names looked up in the params (a value that reads as a number or a boolean is
 * one), parentheses, ! and unary -, * / %, + - (+ joins text), comparisons and == !=, && and ||.
 * An unknown name, an operator on values it does not take or a malformed text throws.
 */
public class CommonEvaluator {

    private final String exp;
    private final Map<String, String> params;
    /**
     * The index of the next unread character. It only moves forward.
     */
    private int pos;

    private CommonEvaluator(String exp, Map<String, String> params) {
        this.exp = exp;
        this.params = params;
    }

    public static Operand value(String exp, Map<String, String> params) {
        // A null expression becomes "", which fails in primary with "value expected".
        CommonEvaluator evaluator = new CommonEvaluator(exp == null ? "" : exp, params);
        Object value = evaluator.or();
        evaluator.skipSpaces();
        // Text left after a full expression is an error: "1 2" reads 1 and then throws on '2'.
        if (evaluator.pos < evaluator.exp.length()) {
            throw evaluator.error("unexpected '" + evaluator.exp.charAt(evaluator.pos) + "'");
        }
        return new Operand(value);
    }

    private Object or() {
        Object left = and();
        // Both sides are always evaluated and must be booleans. So "true || x" still throws when x
        // is unknown.
        while (take("||")) {
            Object right = and();
            left = bool(left) || bool(right);
        }
        return left;
    }

    private Object and() {
        Object left = equality();
        while (take("&&")) {
            Object right = equality();
            left = bool(left) && bool(right);
        }
        return left;
    }

    private Object equality() {
        Object left = relational();
        while (true) {
            if (take("==")) {
                // Equality binds looser than comparison: "1 < 2 == true" reads as (1 < 2) == true.
                left = same(left, relational());
            } else if (take("!=")) {
                left = !same(left, relational());
            } else {
                return left;
            }
        }
    }

    private Object relational() {
        Object left = additive();
        while (true) {
            // Two-character operators are tried first, so ">=" is not taken as ">" followed by a
            // stray "=".
            String op = take(">=") ? ">=" : take("<=") ? "<=" : take(">") ? ">" : take("<") ? "<" : null;
            if (op == null) {
                return left;
            }
            int c = compare(left, additive());
            left = op.equals(">=") ? c >= 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c < 0;
        }
    }

    private Object additive() {
        Object left = term();
        while (true) {
            if (take("+")) {
                Object right = term();
                // Text wins over numbers. 'a' + 1 gives "a1", 1 + 2 + 'x' gives "3x", and null +
                // 'x' gives "nullx".
                left = left instanceof String || right instanceof String ? String.valueOf(left) + right : arithmetic('+', left, right);
            } else if (take("-")) {
                left = arithmetic('-', left, term());
            } else {
                return left;
            }
        }
    }

    private Object term() {
        Object left = unary();
        while (true) {
            char op = peek();
            // peek returns 0 at the end of the text, which also ends the loop.
            if (op != '*' && op != '/' && op != '%') {
                return left;
            }
            pos++;
            left = arithmetic(op, left, unary());
        }
    }

    private Object unary() {
        // A '!' that starts "!=" is not a negation. It goes on to primary, which reports it.
        if (peek() == '!' && !exp.startsWith("!=", pos)) {
            pos++;
            return !bool(unary());
        }
        if (take("-")) {
            // Negation is computed as 0 - value: "-3" gives the Long -3, "--1" gives 1, and -'a'
            // throws.
            return arithmetic('-', 0L, unary());
        }
        return primary();
    }

    private Object primary() {
        char c = peek();
        if (c == '(') {
            pos++;
            Object value = or();
            if (!take(")")) {
                throw error("')' expected");
            }
            return value;
        }
        if (c == '\'' || c == '"') {
            // Text ends at the next quote of the same kind and has no escapes. "it's" is fine
            // inside double quotes.
            int end = exp.indexOf(c, pos + 1);
            if (end < 0) {
                throw error("unclosed text");
            }
            String text = exp.substring(pos + 1, end);
            pos = end + 1;
            return text;
        }
        int start = pos;
        if (Character.isDigit(c) || c == '.') {
            // Digits and dots are taken greedily. "1.2.3" fails in Double.valueOf with a
            // NumberFormatException, which is also an IllegalArgumentException.
            while (pos < exp.length() && (Character.isDigit(exp.charAt(pos)) || exp.charAt(pos) == '.')) {
                pos++;
            }
            return number(exp.substring(start, pos));
        }
        if (Character.isJavaIdentifierStart(c)) {
            // Dots are allowed inside names, so "user.age" is looked up as one key.
            while (pos < exp.length() && (Character.isJavaIdentifierPart(exp.charAt(pos)) || exp.charAt(pos) == '.')) {
                pos++;
            }
            String name = exp.substring(start, pos);
            if (name.equals("true") || name.equals("false")) {
                return Boolean.valueOf(name);
            }
            if (name.equals("null")) {
                return null;
            }
            // A key that is present with a null value gives null. Only an absent key throws.
            if (params == null || !params.containsKey(name)) {
                throw error("unknown name " + name);
            }
            return read(params.get(name));
        }
        throw error(c == 0 ? "value expected" : "unexpected '" + c + "'");
    }

    /** A param's text as the value it reads as. */
    private static Object read(String text) {
        if (text == null) {
            return null;
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        try {
            // "007" reads as the Long 7 and "3.0" as the Double 3.0. "1e3" has no dot, fails
            // Long.valueOf, and stays text.
            return number(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    private static Object number(String text) {
        return text.contains(".") ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text);
    }

    private Object arithmetic(char op, Object left, Object right) {
        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw error("'" + op + "' needs numbers, got " + left + " and " + right);
        }
        // Two Longs give a Long, and Java long arithmetic wraps on overflow. Any Double makes the
        // result a Double.
        if (left instanceof Long && right instanceof Long) {
            long a = (Long) left;
            long b = (Long) right;
            switch (op) {
                case '+': return a + b;
                case '-': return a - b;
                case '*': return a * b;
                case '%': return a % b;
                // Only '/' reaches this branch. Division stays a Long only when it is exact: 6 / 3
                // gives 2. 7 / 2 and 1 / 0 fall through to the double code, giving 3.5 and
                // Infinity.
                default:
                    if (b != 0 && a % b == 0) {
                        return a / b;
                    }
            }
        }
        double a = ((Number) left).doubleValue();
        double b = ((Number) right).doubleValue();
        switch (op) {
            case '+': return a + b;
            case '-': return a - b;
            case '*': return a * b;
            case '%': return a % b;
            default: return a / b;
        }
    }

    private boolean same(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            // Numbers are equal by double value, so 2 == 2.0 is true. The text '1' never equals
            // the number 1.
            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
        }
        return left == null ? right == null : left.equals(right);
    }

    @SuppressWarnings("unchecked")
    private int compare(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof String && right instanceof String) {
            // Text compares by UTF-16 code units, so '10' < '9' is true.
            return ((String) left).compareTo((String) right);
        }
        throw error("can't compare " + left + " and " + right);
    }

    private boolean bool(Object value) {
        if (!(value instanceof Boolean)) {
            throw error("not a boolean: " + value);
        }
        return (Boolean) value;
    }

    private char peek() {
        skipSpaces();
        return pos < exp.length() ? exp.charAt(pos) : 0;
    }

    private boolean take(String token) {
        skipSpaces();
        if (exp.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < exp.length() && Character.isWhitespace(exp.charAt(pos))) {
            pos++;
        }
    }

    private IllegalArgumentException error(String message) {
        // The message includes the cursor position and the whole expression.
        return new IllegalArgumentException(message + " at " + pos + " in " + exp);
    }
}
