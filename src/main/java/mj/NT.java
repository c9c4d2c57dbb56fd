package mj;

import java.util.Scanner;

/**
 * This class is used to store the name and type of a variable in a data class.
 * <p>Instances of this class have the following attributes:
 * <ul>
 * <li>Name (a case-formatted String)</li>
 * <li>Type (a Class reference to be determined by applying the ClassUtilities Class)</li>
 * </ul>
 * There are 2 public Constructors, which both ensure that the Name and Type are both initialised with non-null values.
 */
public class NT
	{
	/**
	 * Both attributes are set only through the setters, so a constructed NT always has a
	 * non-blank, formatted name and a non-null type.
	 */
	private String name = "";
	private Class type = null;

	private Scanner keyboard = null;

	/**
	 * Default Constructor. This remains private to ensure that users use the explicit Constructor.
	 */
	private NT()
		{
		} // Default constructor

	/**
	 * Explicit Constructor that initialises the Name and Type.
	 * @param name A non-null String
	 * @param type A non-null Class
	 * @throws Exception If either of the arguments is null
	 */
	public NT(String name, Class type) throws Exception
		{
		setName(name);
		setType(type);
		} // Explicit Constructor

	/**
	 * Explicit Constructor that initialises the Name and Type.
	 * @param name A non-null String
	 * @param typeName A non-null fully-qualified type name
	 * @throws Exception If either of the arguments is null
	 */
	public NT(String name, String typeName) throws Exception
		{
		setName(name);
		// Any exception from ClassUtilities.getClass passes straight to the caller. If it returns
		// null, setType rejects it.
		setType(ClassUtilities.getClass(typeName));
		} // Explicit Constructor

	/** 
	 * Name getter
	 * @return The Name 
	 */
	public String getName()
		{
		return name;
		} // getName()

	/** 
	 * Name setter
	 * @param name A non-null String 
	 * @throws Exception If the argument is null
	 */
	public void setName(String name) throws Exception
		{
		// A blank name is rejected in the same way as null, so whitespace alone never becomes a
		// name.
		if (name == null || name.trim().length() == 0)
			// The argument is null or blank
			{
			throw new Exception("*** Uninitialised argument");
			} // if

		// Format the new name (and remove any leading or trailing white space)
		name = name.trim();
		// Trimming happens before formatting, so formatName never sees leading or trailing spaces.
		name = Variable.formatName(name);

		// Now set the name
		this.name = name;
		} // setName()

	/** 
	 * Type getter
	 * @return The Type 
	 */
	public Class getType()
		{
		return type;
		} // getType()

	/** 
	 * Type setter
	 * @param type A non-null Class 
	 * @throws Exception If the argument is null
	 */
	public void setType(Class type) throws Exception
		{
		if (type == null)
			// The argument is null
			{
			throw new Exception("*** Uninitialised argument");
			} // if

		// Now set the type
		this.type = type;
		} // setType()

	} // NT class
