package mj;

/**
 * An int value with an int frequency (its weight when one value is chosen at random)
 */
public class IV
{
	private int value;
	/**
	 * A frequency of 0 means getRandomInteger never picks this value.
	 */
	private int frequency;

	/**
	 * Creates an IV object
	 *
	 * @param value	the value
	 * @param frequency	the weight of the value, 0 or more
	 */
	public IV(int value, int frequency)
	{
		this.value = value;
		this.frequency = frequency;
	}

	public int getValue()
	{
		return value;
	}

	public int getFrequency()
	{
		return frequency;
	}
}
