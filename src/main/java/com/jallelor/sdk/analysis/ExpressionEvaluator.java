/*
 * Parses and evaluates in one pass by precedence climbing. evaluate stores the text and a cursor
 * in fields, and parse reads an operand, then keeps folding in operators whose left weight exceeds
 * the floor it was called with. operand handles signs, parentheses, numbers, function calls and
 * variables, and recurses back into parse. Every helper moves the shared cursor, so one evaluator
 * runs one expression at a time. Arithmetic is plain double, so 1/0 gives Infinity rather than an
 * error.
 */
package com.jallelor.sdk.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates arithmetic expressions over named values: numbers, variables, functions name(x, ...),
 * parentheses, unary minus, + - * / ^ and the operators added with withOperator. Operators bind by
 * their weight; a higher weight binds first.
 */
public class ExpressionEvaluator {

    public interface Function {
        /**
         * Receives its own name, so one implementation can serve several registered names.
         */
        double apply(String name, Arguments arguments);
    }

    public interface BinaryFunction {
        double apply(double a, char operator, double b);
    }

    /** A binary operator: symbol, left and right weight, kind, whether it groups to the right, and what it does. */
    public static class Operator {
        final char symbol;
        final int leftWeight;
        final int rightWeight;
        final int kind;
        final boolean rightAssociative;
        final BinaryFunction function;

        public Operator(char symbol, int leftWeight, int rightWeight, int kind, boolean rightAssociative, BinaryFunction function) {
            this.symbol = symbol;
            this.leftWeight = leftWeight;
            this.rightWeight = rightWeight;
            this.kind = kind;
            this.rightAssociative = rightAssociative;
            this.function = function;
        }
    }

    /** A function's evaluated arguments, handed out in order. */
    public static class Arguments {
        private final List<Double> values;
        /**
         * Nothing checks that every argument was read, so surplus arguments are simply ignored.
         */
        private int next;

        Arguments(List<Double> values) {
            this.values = values;
        }

        public double nextDouble() {
            // evaluate catches this and rethrows it as an ExpressionException with the same
            // message.
            if (next >= values.size()) throw new IllegalArgumentException("Too few arguments");
            return values.get(next++);
        }
    }

    private final Map<Character, Operator> operators = new HashMap<>();
    private final Map<String, Function> functions = new HashMap<>();
    /**
     * withConstant and withVariable both write here, so whichever runs last for a name sets its
     * value.
     */
    private final Map<String, Double> variables = new HashMap<>();

    private String text;
    private int pos;

    /**
     * Weights: + and - 20, * and / 30, ^ 40 grouping right; unary signs sit at 35, so -2^2 is
     * -(2^2) = -4 but -2*3 is (-2)*3.
     */
    public ExpressionEvaluator() {
        withOperator(new Operator('+', 20, 20, 0, false, (a, o, b) -> a + b));
        withOperator(new Operator('-', 20, 20, 0, false, (a, o, b) -> a - b));
        withOperator(new Operator('*', 30, 30, 0, false, (a, o, b) -> a * b));
        withOperator(new Operator('/', 30, 30, 0, false, (a, o, b) -> a / b));
        withOperator(new Operator('^', 40, 40, 0, true, (a, o, b) -> Math.pow(a, b)));
    }

    public ExpressionEvaluator withOperator(Operator operator) {
        // A symbol registered again replaces the earlier operator, the built-in ones included.
        operators.put(operator.symbol, operator);
        return this;
    }

    public ExpressionEvaluator withFunction(String name, Function function) {
        functions.put(name, function);
        return this;
    }

    public ExpressionEvaluator withConstant(String name, double value) {
        variables.put(name, value);
        return this;
    }

    public ExpressionEvaluator withVariable(String name, double value) {
        variables.put(name, value);
        return this;
    }

    /**
     * Synchronized because text and pos are shared fields; an IllegalArgumentException from a
     * function or from Arguments becomes an ExpressionException.
     */
    public synchronized double evaluate(String expression) throws ExpressionException {
        if (expression == null) throw new ExpressionException("No expression");
        text = expression;
        pos = 0;
        try {
            double value = parse(0);
            skipSpaces();
            // Input left over after a full parse is an error, e.g. "2 3" stops after the 2 and
            // reports '3' at 2.
            if (pos < text.length()) throw new ExpressionException("Unexpected '" + text.charAt(pos) + "' at " + pos);
            return value;
        } catch (IllegalArgumentException e) {
            throw new ExpressionException(e.getMessage());
        }
    }

    private double parse(int minWeight) throws ExpressionException {
        double left = operand();
        while (true) {
            skipSpaces();
            if (pos >= text.length()) return left;
            Operator op = operators.get(text.charAt(pos));
            // A character that is not an operator, such as ')' or ',', ends this level and is left
            // for the caller. Left grouping: in 8-2-1 the 2 is parsed at floor 20, which the
            // second '-' does not exceed, giving (8-2)-1 = 5.
            if (op == null || op.leftWeight <= minWeight) return left;
            pos++;
            // Right grouping lowers the floor by one so an equal operator continues: 2^3^2 = 2^9 =
            // 512.
            double right = parse(op.rightAssociative ? op.rightWeight - 1 : op.rightWeight);
            left = op.function.apply(left, op.symbol, right);
        }
    }

    private double operand() throws ExpressionException {
        skipSpaces();
        if (pos >= text.length()) throw new ExpressionException("Unexpected end of expression");
        char c = text.charAt(pos);
        if (c == '-') {
            pos++;
            // Weight 35 binds the sign tighter than * and / but looser than ^.
            return -parse(35);
        }
        if (c == '+') {
            pos++;
            return parse(35);
        }
        if (c == '(') {
            pos++;
            double value = parse(0);
            expect(')');
            return value;
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
            // An exponent needs at least one digit: "2e" backs up to the e, which evaluate then
            // rejects as unexpected, while "1.5e3" reads as 1500.
            if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
                int mark = pos++;
                if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) pos++;
                if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
                } else {
                    pos = mark;
                }
            }
            // Several dots pass the scan above, so "1.2.3" fails here as a bad number.
            try {
                return Double.parseDouble(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new ExpressionException("Bad number at " + start);
            }
        }
        if (Character.isLetter(c) || c == '_') {
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
            String name = text.substring(start, pos);
            skipSpaces();
            // Spaces between a name and its '(' are allowed; without a '(' the name is read as a
            // variable.
            if (pos < text.length() && text.charAt(pos) == '(') {
                Function function = functions.get(name);
                if (function == null) throw new ExpressionException("Unknown function " + name);
                pos++;
                List<Double> args = new ArrayList<>();
                skipSpaces();
                // An empty list passes no arguments, so the first nextDouble call throws.
                if (pos < text.length() && text.charAt(pos) == ')') {
                    pos++;
                } else {
                    args.add(parse(0));
                    skipSpaces();
                    while (pos < text.length() && text.charAt(pos) == ',') {
                        pos++;
                        args.add(parse(0));
                        skipSpaces();
                    }
                    expect(')');
                }
                return function.apply(name, new Arguments(args));
            }
            Double value = variables.get(name);
            if (value == null) throw new ExpressionException("Unknown variable " + name);
            return value;
        }
        throw new ExpressionException("Unexpected '" + c + "' at " + pos);
    }

    private void expect(char c) throws ExpressionException {
        skipSpaces();
        if (pos >= text.length() || text.charAt(pos) != c) throw new ExpressionException("Expected '" + c + "' at " + pos);
        pos++;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }
}
