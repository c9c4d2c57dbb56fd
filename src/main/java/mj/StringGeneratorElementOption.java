/*
 * Pairs a StringGeneratorElement with a percentage weight.
 * StringGeneratorElement.getOneCharacterComponent adds up these weights in list order until the
 * total reaches a random value from 0.00 to 99.99, and uses the highest-weighted option if the
 * total never reaches it.
 */
package mj;

import java.util.Scanner;

public class StringGeneratorElementOption {

	// Private attributes
	private StringGeneratorElement element = null;
	/**
	 * Percentage points, not a fraction. With weights 30 and 70, a draw of 45.5 passes the first
	 * option (total 30) and picks the second (total 100).
	 */
	private double percentage = 0.00;
	private Scanner keyboard = null;

	// CONSTRUCTORS

	public StringGeneratorElementOption() {

	}

	// ALTERNATIVE CONSTRUCTOR

	public StringGeneratorElementOption(StringGeneratorElement element, double percentage) throws Exception {

		setElement(element);
		setPercentage(percentage);

	}

	// GETTER and SETTER METHODS

	public StringGeneratorElement getElement() {

		return element;

	}

	public void setElement(StringGeneratorElement element) throws Exception {

		this.element = element;

	}

	public double getPercentage() {

		return percentage;

	}

	/**
	 * 
	 * @param percentage
	 */
	public void setPercentage(double percentage) throws Exception {

		this.percentage = percentage;

	}

	// OBJECT METHODS

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return "element:" + element.toString() + ", percentage:" + percentage;
	}

	public String toString(String delim) {

		return element.toString() + delim + percentage;
	}

}
