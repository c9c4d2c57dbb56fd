package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * This class provides methods for specifying and using details that characterise an assignment project:
 * its unit, assignment number, directories and students.
 */
public class ProjectDetail
{
    /**
     * URL of the resource used for validating students;
     * an id argument is appended to it
     */
    private static String urlString = "";

    // PROPERTIES (5)
    private String unit;            // unit name
    private String assignment;      // assignment number
    private ArrayList<String> directories;            // assignment files directory pathnames
    private ArrayList<String> students;               // student information

    /**
     * Keyboard used to accept keyboard input 
     */
    private Scanner keyboard = null;
 
    // CONSTRUCTORS
    /**
     * Override the resource's URL 
     */
    public static void setUrl(String urlString)
    throws Exception
    {
        // An empty URL is rejected because addStudent builds its query on this value.
        if (urlString == null || urlString.length() == 0)
            throw new Exception("*** Uninitialised argument");
        ProjectDetail.urlString = urlString;
    }
            
    /**
     * This constructor establishes an empty object.
     */
    public ProjectDetail()
    {
        this.unit = "";
        this.assignment = "";
        this.directories = new ArrayList<String>();
        this.students = new ArrayList<String>();
    }
	
    /**
     * This constructor establishes an object with the specified properties.
     */
    public ProjectDetail(String unit, String assignment, ArrayList<String> directories, ArrayList<String> students)
    {
        this.unit = unit;
        this.assignment = assignment;
        this.directories = directories;
        this.students = students;
    }

    // METHODS 
    /**
     * This method validates attribute and value, and then sets them in this object.
     */
    public void set(String attribute, String value)
    throws Exception
    {
        // Empty values are rejected here, before any attribute-specific check.
        if (attribute == null || attribute.length() == 0 || value == null || value.length() == 0)
            throw new Exception("*** Uninitialised argument(s)");
        // Attribute names match without regard to case.
        if (attribute.equalsIgnoreCase("unit"))
        {
            setUnit(value);
        }
        else if (attribute.equalsIgnoreCase("assignment"))
        {
            setAssignment(value);
        }
        else if (attribute.equalsIgnoreCase("directory"))
        {
            addDirectory(value);
        }
        else if (attribute.equalsIgnoreCase("student"))
        {
            addStudent(value);
        }
        else
            throw new Exception("*** Unknown project detail attribute (" + attribute + ")");
    }

    /**
     * This method validates and then sets the unit of this object.
     */
    public void setUnit(String unit)
    throws Exception
    {
        if (unit == null || unit.trim().length() == 0)
            throw new Exception("*** Uninitialised argument");

        // A unit with a prefix is kept as given.
        if (unit.matches("^[A-Z]{1,3}\\-[CIHM]\\[A-Z][A-Za-z]+[1-4]?$"))
        {
            // Prefixed unit id
            this.unit = unit;
        }
        else if (unit.matches("^[A-Z][A-Za-z]+[1-4]?$"))
        {
            // Unprefixed unit id
            if (unit.endsWith("2"))     // I prefix
                unit = "SSF-I-" + unit;
            else                        // C prefix
                unit = "SSF-C-" + unit;
        }
        // A unit matching neither pattern is still stored unchanged.
        this.unit = unit;
    }

    /**
     * This method sets the assignment for this object.
     */
    public void setAssignment(String assignment)
    throws Exception
    {
        if (assignment == null || assignment.trim().length() == 0)
            throw new Exception("*** Uninitialised argument");
        // Only a single digit from 1 to 8 is accepted.
        if (!assignment.matches("^[1-8]$"))
            throw new Exception("*** Illegal assignment (" + assignment + ")");
        this.assignment = assignment;
    }

    /**
     * This method appends the name to the directories list in this object.
     */
    public void addDirectory(String name)
    throws Exception
    {
        if (name == null || name.length() == 0)
            throw new Exception("*** Uninitialised argument");

        File file = new File(name);
        if (!file.exists())
            throw new Exception("*** Cannot locate (" + name + ")");
        if (!file.isDirectory())
            throw new Exception("*** (" + name + ") is not a directory");

        // Directories starts as an empty list after the empty constructor.
        directories.add(name);
    }

    /**
     * This method parses the student id argument and then queries the resource at urlString to validate the student.
     */
    public void addStudent(String idString)
    throws Exception
    {
        if (idString == null || idString.length() == 0 || urlString == null || urlString.length() == 0)
            throw new Exception("*** Uninitialised argument(s)");

        // Find the valid login id 
        String[] parts = idString.split("\\W");
        if (parts == null || parts.length == 0)
            throw new Exception("*** Problem with (" + idString + ")");
        String id = "";
        for (String part : parts)
            if (part.matches("^[a-z][0-9]{6,7}$"))
            {
                id = part;
                break;
            }
        if (id.length() == 0)
            throw new Exception("*** Ill-formed student details (" + idString + ")");

        // Validate the student's details
        String[] lines = TextFile.readStrings(urlString + "&id=" + id);
        if (lines == null || lines.length == 0)
            throw new Exception("*** Unable to obtain student information");
        // Only a first line reading "valid", in any case, accepts the student, who is then added to
        // the students list.
        if (!lines[0].trim().equalsIgnoreCase("valid"))
            throw new Exception("*** Unknown student (" + id + ")");
        students.add(id);
    }

    public ArrayList<String> getDirectories()
    {
        return directories;
    }

    public void setDirectories(ArrayList<String> directories)
    {
        this.directories = directories;
    }

    public ArrayList<String> getStudents()
    {
        return students;
    }

    public void setStudents(ArrayList<String> students)
    {
        this.students = students;
    }

    /**
     * This method returns a string representation of this object.
     */
    @Override
    public String toString()
    {
        // Both lists must be non-null; the empty constructor starts them as empty lists.
        return "directories:" + directories.toString() + ", students:" + students.toString();
    }

    /**
     * This method returns a string representation of this object.  It uses the specified delimiter.
     */
    public String toString(String delimiter)
    {
        return directories.toString() + delimiter + students.toString();
    }
}
