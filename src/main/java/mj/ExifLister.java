/*
 * Prints the metadata of a single JPEG image to standard output, using the Sanselan imaging
 * library. main checks the one required argument and the file extension, then hands the file to
 * listExifData. listExifData prints three views of the metadata in turn: the JPEG metadata items,
 * the EXIF fields, and the writable output set built from the EXIF data. Any exception raised
 * along the way is reported by main rather than propagated.
 */
package mj;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

/**
 * Example program to list metadata within an image
 *
 */
public class ExifLister
	{
	public static void main(String[] argStrings) throws Exception
		{
		try
			{
			
			// The argument names are passed to ArgumentsManager, which is then queried by the same
			// name, so the two must stay in step.
			String[] requiredArguments	= {"file_name"};
			String[] optionalArguments	= {};
			
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
			
			File file	= FileUtilities.checkFileExists(ArgumentsManager.get(requiredArguments[0]));
			
			// Accepts ".jpg" and ".jpeg" in any letter case; a TIFF or other image is rejected
			// before any metadata is read.
			if (!file.getName().toLowerCase().matches("^.+\\.jpe?g$"))	{ throw new Exception("*** (" + file.getPath() + ") must be a jpg"); }
			
			listExifData(file);
			}
		catch (Exception exception)	{ Utilities.reportException(exception); }
		}
	
	private static void listExifData(File inputFile) throws Exception
		{
		if (inputFile == null)	{ throw new Exception("*** Uninitialised argument"); }
		
		if (!inputFile.exists())	{ throw new Exception("*** Cannot locate input file (" + inputFile.getPath()); }
		if (!inputFile.isFile())	{ throw new Exception("*** Input 'file' (" + inputFile.getPath() + " is not a file"); }
		
		IImageMetadata metadata		= null;
		JpegImageMetadata jpegMetadata	= null;
		TiffImageMetadata exifMetadata	= null;


		// get all metadata stored in EXIF format (ie. from JPG or TIFF).
		try
			{
			metadata = Sanselan.getMetadata(inputFile);
			}
		catch (ImageReadException e)
			{
			
			throw e;
			}
		catch (IOException e)
			{
			throw e;
			}
		
		if (metadata == null)
			{ throw new Exception("*** Failed to obtain metadata for (" + inputFile.getPath() + ")"); }
		
		// Only JPEG metadata carries the EXIF block used below; any other metadata type leaves
		// both references null, so the check that follows throws.
		if (metadata instanceof JpegImageMetadata)
			{
			jpegMetadata = (JpegImageMetadata) metadata;
			exifMetadata = jpegMetadata.getExif();
			}
		
		if ((metadata == null) || (jpegMetadata == null) || (exifMetadata == null))
			{ throw new Exception("*** Failed to read metadata form (" + inputFile.getPath() + ")"); }
		
		System.out.println(inputFile.getPath());

		ArrayList<Object> metadataItems	= jpegMetadata.getItems();
		
		System.out.println("\tNumber of fields: " + metadataItems.size());
		
		for (Object object: metadataItems)
			{
			
			System.out.println("\tObject is an instance of the " + object.getClass().getName() + " class");
			
			// Items are matched by exact class name, so only TIFF metadata items have their tag
			// name, type and value printed; any other item shows only its class name.
			if (object.getClass().getName().equals("org.apache.sanselan.formats.tiff.TiffImageMetadata$Item"))
				{
				org.apache.sanselan.formats.tiff.TiffImageMetadata.Item item	= (org.apache.sanselan.formats.tiff.TiffImageMetadata.Item)object;
				
				TiffField tiffField	= item.getTiffField();
				
				System.out.println("\t\t" + tiffField.getTagName() + " (" + tiffField.getFieldTypeName() + ") " + tiffField.getValue());
				}
			}
		
		List<Object>items = exifMetadata.getAllFields();
		System.out.println("\tNumber of EXIF fields: " + items.size());
		
		Iterator i = items.iterator();
		while (i.hasNext())
			{
			
			Object object	= i.next();
			
			// Entries that are not TiffField instances are silently skipped.
			if (object.getClass().getName().equals("org.apache.sanselan.formats.tiff.TiffField"))
				{
				TiffField tiffField	= (TiffField)object;
				
				System.out.println("\t\t" + tiffField.getTagName() + " (" + tiffField.getFieldTypeName() + ") " + tiffField.getValue());
				}
			}
		
		TiffOutputSet outputSet	= exifMetadata.getOutputSet();
		
		if (outputSet != null)
			{
			
			System.out.println("\tOutput set");
			
			// Probes tag numbers 0 to 99 only; tags outside that range are not printed here,
			// though they still appear in the directory listing below.
			for (int fieldIndex=0; fieldIndex < 100; fieldIndex++)
				{
				
				TiffOutputField tiffOutputField	= outputSet.findField(fieldIndex);
				
				if (tiffOutputField != null)
					{ System.out.println("\t\tField " + fieldIndex + ": " + tiffOutputField.toString()); }
				}
			
			List<Object>directories = outputSet.getDirectories();
			
			System.out.println("\t\tNumber of directories: " + directories.size());
			
			for (Object object: directories)
				{
				
				if (object.getClass().getName().equals("org.apache.sanselan.formats.tiff.write.TiffOutputDirectory"))
					{
					TiffOutputDirectory outputDirectory	= (TiffOutputDirectory)object;
					
					ArrayList<Object> list	= outputDirectory.getFields();
					
					// Each directory is printed with its field count, followed by one line per
					// field when it has any.
					System.out.println("\t\t\t" + outputDirectory.description() + " has " + list.size() + " fields");
					
					if (list.size() > 0)
						{
						for (Object o: list)	{ System.out.println("\t\t\t\t" + o.toString()); }
						}
					}
				}
			}
		}
	}
