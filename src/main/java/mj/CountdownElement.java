package mj;

import java.util.ArrayList;

public class CountdownElement {

	public static final int ADD = -1;
	public static final int SUBTRACT = -2;
	public static final int MULTIPLY = -3;
	public static final int DIVIDE = -4;

	public static final int NOT_POSSIBLE = -1;
	public static final int IMPOSSIBLE = -2;
	
	private boolean evaluated = false;
	private int value = 0;
	private int[] numbers = null;
	private int[] expression = null;
	private int level = 0;
	private int permutation = 0;

	public CountdownElement() {}
	public CountdownElement(int[] numbers, int[] expression) { this(numbers, expression, 0); }
	/**
	 * Constructing an element evaluates it, reports the result and then recursively constructs
	 * every longer expression reachable from it. One constructor call therefore explores the whole
	 * search tree below this element.
	 */
	public CountdownElement(int[] numbers, int[] expression, int level) {
		this.permutation = Countdown.getPermutations();
		this.numbers = numbers;
		this.expression = expression;
		this.level = level;
		// The value is computed once here. NOT_POSSIBLE and IMPOSSIBLE share their codes with ADD
		// and SUBTRACT, so any negative value means there is no usable result.
		value = evaluate(null);
		evaluated = true;
		Countdown.checkResult(value, this);
		propagate();
	}
	/**
	 * Evaluates the postfix expression. Positive entries are numbers and negative entries are
	 * operator codes. For example, {1, 2, -1, 4, -1} reduces 1 2 + to 3, giving {3, 4, -1}, which
	 * reduces to 7. If evaluationLines is not null, each reduction is recorded as text.
	 */
	public int evaluate(ArrayList<String> evaluationLines) {
		// A complete postfix expression has one operator fewer than numbers, at least three entries
		// and ends in an operator. Anything else is only a partial expression.
		int operators = 0;
		for( int i = 0; i < expression.length; i++ )
			if( expression[i] < 0 )
				operators++;
		if( expression.length < 3 || expression.length != 2 * operators + 1 ||
		    expression[expression.length - 1] > 0 )
			return NOT_POSSIBLE;
		String line = null;
		// Work on a copy, because reductions overwrite and shift entries in place and the stored
		// expression must stay intact.
		int [] localExpression = new int[expression.length];
		for( int i = 0; i < expression.length; i++ )
			localExpression[i] = expression[i];
		int length = localExpression.length;
		int index = 2, circuits = 0;
		while( length > 1 ) {
			circuits++;

			// If encountered a zero in the expression, then
			// not going to get a result so go home.
			if( localExpression[index-1] == 0 ||
				localExpression[index-2] == 0 )
				return IMPOSSIBLE;

			switch(localExpression[index]) {
				case ADD:
					if( localExpression[index - 1] >= 0 &&
					    localExpression[index - 2] >= 0 ) {
						if( evaluationLines != null )
							line = localExpression[index-2] +
							" + " + localExpression[index-1];
						localExpression[index-2] = localExpression[index-2] +
													localExpression[index-1];
						if( evaluationLines != null ) {
							line += " = " + localExpression[index-2];
							evaluationLines.add(line);
						}
						// Shift the tail left over the two consumed slots. Stale entries remain
						// past length and are never read, because the loop ends once length
						// reaches one.
						for( int i = index+1; i < localExpression.length; i++ )
							localExpression[i-2] = localExpression[i];
						// Step back so that a result just produced can serve as an operand to an
						// operator further right.
						index -= 2;
						length -= 2;
					}
					break;
				case SUBTRACT:
					if( localExpression[index - 1] >= 0 &&
					    localExpression[index - 2] >= 0 ) {
						if( evaluationLines != null )
							line = localExpression[index-2] +
							" - " + localExpression[index-1];
						localExpression[index-2] = localExpression[index-2] -
													localExpression[index-1];
						// Intermediate results must stay positive. Zero or negative differences
						// end the branch.
						if( localExpression[index-2] <= 0 )
							return IMPOSSIBLE;
						if( evaluationLines != null ) {
							line += " = " + localExpression[index-2];
							evaluationLines.add(line);
						}
						for( int i = index+1; i < localExpression.length; i++ )
							localExpression[i-2] = localExpression[i];
						index -= 2;
						length -= 2;
					}
					break;
				case MULTIPLY:
					if( localExpression[index - 1] >= 0 &&
					    localExpression[index - 2] >= 0 ) {
						if( evaluationLines != null )
							line = localExpression[index-2] +
							" x " + localExpression[index-1];
						localExpression[index-2] = localExpression[index-2] *
													localExpression[index-1];
						if( localExpression[index-2] == 0 )
							return IMPOSSIBLE;
						if( evaluationLines != null ) {
							line += " = " + localExpression[index-2];
							evaluationLines.add(line);
						}
						for( int i = index+1; i < localExpression.length; i++ )
							localExpression[i-2] = localExpression[i];
						index -= 2;
						length -= 2;
					}
					break;
				case DIVIDE:
					if( localExpression[index - 1] >= 0 &&
					    localExpression[index - 2] >= 0 ) {
						// The divisor is the right operand here, and only an exact quotient is a usable result.
						if( localExpression[index - 1] == 0 || localExpression[index - 2] % localExpression[index - 1] != 0 )
							return IMPOSSIBLE; 
						if( evaluationLines != null )
							line = localExpression[index-2] +
							" / " + localExpression[index-1];
						localExpression[index-2] = localExpression[index-2] /
													localExpression[index-1];
						if( evaluationLines != null ) {
							line += " = " + localExpression[index-2];
							evaluationLines.add(line);
						}
						for( int i = index+1; i < localExpression.length; i++ )
							localExpression[i-2] = localExpression[i];
						index -= 2;
						length -= 2;
					}
					break;
				case 0:
					return IMPOSSIBLE;
				default:
					if( localExpression[index] < 0 ) {
						System.out.println("*** Illegal value (" +
										   localExpression[index] +
										   ") in expression ***");
						System.exit(0);
					}
					// A number here simply advances the scan toward the next operator.
					index++;
					break;
			}

			// Guard against an evaluation that never finishes.
			if( circuits > 25 ) {
				System.out.println("*** Too many circuits (" + circuits +
								   ") in evaluation ***");
				System.exit(0);
			}
				
			// The earliest position an operator can occupy is 2, after two operands.
			if( index < 2 )
				index = 2;

		} 

		return localExpression[0];
	}
	/**
	 * Extends the expression by one symbol in every allowed way, creating a child element for
	 * each. Branches that are already IMPOSSIBLE are not extended, since longer expressions would
	 * fail too.
	 */
	public void propagate() {
		// Quit before we get a silly expression length.
		if( value == IMPOSSIBLE )
			return;				
		// The maximum length of the expression is 11.
		if( expression.length == 11 )
			return;
		int numberOfNumbers = 0;
		for( int i = 0; i < expression.length; i++ )
			if( expression[i] > 0 )
				numberOfNumbers++;
		int numberOfOperators = expression.length - numberOfNumbers;
		// Add the next number.
		for( int index = 0; index < numbers.length; index++ ) {
			int[] localExpression = new int[expression.length + 1];
			for( int i = 0; i < expression.length; i++ )
				localExpression[i] = expression[i];
			localExpression[localExpression.length - 1] = numbers[index];
			// Numbers cannot be reused!
			int[] localNumbers = new int[numbers.length - 1];
			for( int i = 0, j = 0; i < numbers.length; i++ )
				if( i != index )
					localNumbers[j++] = numbers[i];
			new CountdownElement(localNumbers, localExpression, level+1);
		}
		// An operator can only be added while there are at least
		// two more numbers than operators.
		if( numberOfNumbers < numberOfOperators + 2)
			return;
		// Add the next operator.
		for( int index = ADD; index >= DIVIDE; index-- ) {
			int[] localExpression = new int[expression.length + 1];
			for( int i = 0; i < expression.length; i++ )
				localExpression[i] = expression[i];
			localExpression[localExpression.length - 1] = index;
			// The remaining numbers are all still available.
			int[] localNumbers = new int[numbers.length];
			for( int i = 0; i < numbers.length; i++ )
				localNumbers[i] = numbers[i];
			new CountdownElement(localNumbers, localExpression, level+1);
		}	

	}
	public int[] getNumbers() { return numbers; }
	public void setNumbers(int[] numbers) { this.numbers = numbers; }
	public int[] getExpression() { return expression; }
	/**
	 * For example, {1, 2, -1} gives "1, 2,  +".
	 */
	public String getRawExpression() throws Exception {
		String expressionString = "";
		String separator = "";
		int ej;
		for( int i = 0; i < expression.length; i++ ) {
			ej = expression[i];
			switch(ej) {
			case ADD:
				expressionString += separator + " +";
				break;
			case SUBTRACT:
				expressionString += separator + " -";
				break;
			case MULTIPLY:
				expressionString += separator + " x";
				break;
			case DIVIDE:
				expressionString += separator + " /";
				break;
			default:
				expressionString += separator + ej;
				break;
			}
			separator = ", ";
		}
		return expressionString;
	}
	/**
	 * Builds infix text from left to right. When a higher-precedence operator follows a lower one,
	 * the text built so far is wrapped in parentheses.
	 */
	public String getArithmeticExpression() throws Exception {
		if( value < 0 )
			return "Cannot create arithmetic expression";
		// Routine to take raw expression and turn it into "normal"
		// arithmetic representation.

		// Keep an array of boolean to indicate which elements of
		// the expression have been used.  This is especially important
		// where parentheses are concerned.
		boolean[] used = new boolean[expression.length];
		for( int i = 0; i < used.length; i++ )
			used[i] = false;

		String expressionString = "";
		boolean lastPriority = false, priority = false;
		int ej;
		int currentNumber = 0;

		// Now push numbers and operators (respectively) onto the left
		// side of the equation from left-to-right.  If the precedence
		// of an operator is greater than that of the previous one, then
		// place parentheses around the entire expression so far.
		String operator;
		for( int index = 2; index < expression.length; index++ ) {
			ej = expression[index];
			if( ej > 0 ) {
				currentNumber = index;
				continue;
			}
			operator = " + ";
			switch(ej) {
			case DIVIDE:
				operator = " / ";
				break;
			case MULTIPLY:
				operator = " x ";
				break;
			case SUBTRACT:
				operator = " - ";
				break;
			default:
				break;
			}
			// Remember '/' and 'x' have precedence over '-' and '+'.
			priority = ej == MULTIPLY || ej == DIVIDE ? true : false;
			if( expressionString.length() > 0 ) {
				// A pending number to the left of the text built so far is the left operand.
				if( priority && !lastPriority || used[currentNumber + 1] )
					expressionString = "(" + expressionString + ")";
				if( currentNumber < 0 )
					throw new Exception("*** Problem creating arithmetic expression (" +
										expressionString + ") ***");
				if( used[currentNumber + 1] )
					expressionString = expression[currentNumber] + operator + expressionString;
				else
					expressionString += operator + expression[currentNumber];
				used[index] = true;
				used[currentNumber] = true;
				// Move back to the nearest unused number to the left, which becomes the next
				// operand.
				while( currentNumber >= 0 && used[currentNumber] )
					currentNumber--;
			}
			else {
				// The first operator found combines the two entries immediately before it.
				expressionString = expression[index - 2] + operator + expression[index - 1];
				used[index] = true;
				used[index-1] = true;
				used[index-2] = true;
				currentNumber = index - 3;
			}
			lastPriority = priority;
		}
		return expressionString;
	}
	public int getExpressionLength() { return expression.length; }
	public void setExpression(int[] expression) { this.expression = expression; }
	public String toString() {
		return "value: " + value + ", numbers:" + Utilities.join(numbers, ", ") +
						", expression: " + Utilities.join(expression, ", ");
	}
	public static void main(String[] args) throws Exception {
		int[][] tests = {{1}, {1, 2}, {1, 2, -1}, {1, 2, -1, 4, -1},
						 {1, 2, -1, 3, 3, -2, -4},
						};
		int[] numbers = {1, 2, 3, 4, 5, 6 };
		for( int i = 0; i < tests.length; i++ ) {
			// Built without propagation, which would run a whole Countdown search that stops the program.
			CountdownElement d = new CountdownElement(); d.setNumbers(numbers); d.setExpression(tests[i]);
			System.out.println("Test " + i + ": " + d.evaluate(null));
		}
	}
}
