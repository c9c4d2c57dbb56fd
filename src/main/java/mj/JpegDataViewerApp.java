package mj;

/**
* A program that displays data from (extracted from) a JPEG image
*/
public class JpegDataViewerApp {

  /**
  * Main processing method for the JpegDataViewerApp object
  * @param  argStrings the first element is the image filename
  */
  public static void main(String[] argStrings) throws Exception {
    // Every failure, including a missing argument, goes to Utilities.reportException instead of
    // escaping main.
    try {
      if (argStrings.length == 0)
        throw new Exception("*** No image supplied ***");

      // get the image data
      JpegAttribute[] jpegAttributes = JpegAttribute.readAsArray(argStrings[0]);

      // output the data
      JpegAttribute.write(jpegAttributes);

    } catch (Exception exception) {
      Utilities.reportException(exception);
    }
  }
} // end of class
