/*
 * Holds a tree of non-null data objects and renders it depth first as indented lines, two spaces
 * per level, each parent before its children in list order. toHttpStrings differs only in that it
 * prefers a public instance toHttpString method on the data, prefixing its result with "http?",
 * and falls back to toString on any failure.
 */
package mj;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class TreeNode
{
	public static final String ROOT_NAME	= "root" ;
	
	/**
	 * Source of indentation; a negative level, or one whose doubled value exceeds this string's
	 * length, makes substring throw.
	 */
	private static final String SPACES = "                                                 " ;
	
	private Object data = null ;
	private ArrayList<TreeNode> children = null ;
	
	/**
	 * Leaves data null, which both rendering methods reject.
	 */
	private TreeNode()
	{
		
	}
	
	public TreeNode(Object data)
	throws Exception
	{
		this.setData(data) ;
	}

	public TreeNode(Object data, ArrayList<TreeNode> children)
	throws Exception
	{
		this.setData(data) ;
		this.setChildren(children) ;
	}
	
	public void addChild(TreeNode child)
	throws Exception
	{
		if (child == null)
		{
			throw new Exception("*** Uninitialised argument") ;
		}
		
		if (children == null)
		{
			children = new ArrayList<TreeNode>() ;
		}
		
		children.add(child) ;
	}

	public Object getData()
	{
		return data ;
	}

	public void setData(Object data)
	throws Exception
	{
		if (data == null)
		{
			throw new Exception("*** Uninitialised argument") ;
		}

		this.data = data ;
	}

	public ArrayList<TreeNode> getChildren()
	{
		return children ;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show in the tree; getChildren
	 * returns that same list, or null before any child is added.
	 */
	public void setChildren(ArrayList<TreeNode> children)
	throws Exception
	{
		if (children == null)
		{
			throw new Exception("*** Uninitialised argument") ;
		}
		
		this.children = children ;
	}	
		
	/**
	 * Returns this node's line followed by those of all descendants; a node without children
	 * yields a single line.
	 */
	public ArrayList<String> toStrings(int level)
	throws Exception
	{
		if (data == null)
		{
			throw new Exception("*** Attempt to return a string before initialisation") ;
		}
		
		ArrayList<String> lines = new ArrayList<String>() ;
		
		String indent = SPACES.substring(0, level * 2) ;
		
		String dataLine = "" ;
		
		dataLine = data.toString() ;
		
		lines.add(indent + dataLine) ;
		
		if (children == null)
		{
			return lines ;
		}
		
		for (TreeNode child : children)
		{
			for (String line : child.toStrings(level + 1))
			{
				lines.add(line) ;
			}
		}
		
		return lines ;
	}
	
	public ArrayList<String> toHttpStrings(int level)
	throws Exception
	{
		if (data == null)
		{
			throw new Exception("*** Attempt to return a string before initialisation") ;
		}
		
		ArrayList<String> lines = new ArrayList<String>() ;
		
		String indent = SPACES.substring(0, level * 2) ;
		
		String dataLine = "" ;

		dataLine = "" ;
		
		// Any exception here leads to the toString fallback, including a missing method, a static
		// one, a non-String result, or a null result failing at getClass.
		try
		{
			String methodName = "toHttpString" ;
			
			Method method = data.getClass().getMethod(methodName) ;
			
			if ((method.getModifiers() & Modifier.PUBLIC) == 0)
			{
				methodName = " is not a public method" ;
				
				throw new Exception(" is not a public method") ;
			}
			
			if ((method.getModifiers() & Modifier.STATIC) != 0)
			{
				methodName = " is not an instance method" ;
				
				throw new Exception(" is not an instance method") ;
			}
			
			Object result = method.invoke(data) ;
			
			if (!result.getClass().getName().equals("java.lang.String"))
			{
				throw new Exception("*** Wrong return type - " + result.getClass().getName() + " - String expected") ;
			}
			
			dataLine = "http?" + (String) result ;
		}
		catch (Exception e)
		{
			dataLine = data.toString() ;
		}		
		
		lines.add(indent + dataLine) ;
		
		if (children == null)
		{
			return lines ;
		}
		
		for (TreeNode child : children)
		{
			for (String line : child.toHttpStrings(level + 1))
			{
				lines.add(line) ;
			}
		}
		
		return lines ;
	}	
}
