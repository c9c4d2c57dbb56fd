package mj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Arc2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A simple drawing canvas shown in its own window.
 */
public class Canvas
{
    /**
     * Window holding the pane; closing it ends the program while the close handler is registered
     * on it.
     */
    private JFrame frame;
    private CanvasPane canvas;
    /**
     * All drawing goes into canvasImage through this, never straight to the screen. It stays null
     * until setVisible or setSize first runs, so any drawing call made before then throws a
     * NullPointerException.
     */
    private Graphics2D graphic;
    private Color backgroundColour;
  /**
   * Off-screen copy of everything drawn; CanvasPane.paint copies it to the screen, so drawings
   * survive repaints and window changes.
   */
  private Image canvasImage;
  private Font font;
  /**
   * Must always equal whether closeHandler is registered on the frame; the constructor registers
   * it and setQuitOnClose changes both together.
   */
  private boolean quitOnClose = true;
    /**
     * One shared instance, so removeWindowListener removes the very object that was added.
     */
    private WindowCloseHandler closeHandler = new WindowCloseHandler();

    /**
     * Create a Canvas.
     */
    public Canvas()
    {
        // Defaults shared by the shorter constructors: 400 by 400, white background, shown at
        // once.
        this("Untitled", 400, 400, Color.white, true);
    }

    /**
     * Create a Canvas.
     * @param title  title to appear in Canvas Frame
     */
    public Canvas(String title)
    {
        this(title, 400, 400, Color.white, true);
    }

    /**
     * Create a Canvas.
     * @param title  title to appear in Canvas Frame
     * @param makeVisible make Canvas visible immediately - default is true
     */
    public Canvas(String title, boolean makeVisible)
    {
        this(title, 400, 400, Color.white, makeVisible);
    }

    /**
     * Create a Canvas.
     * @param title  title to appear in Canvas Frame
     * @param width  the desired width of the Canvas
     * @param height  the desired height of the Canvas
     */
    public Canvas(String title, int width, int height, boolean makeVisible)
    {
        this(title, width, height, Color.white, makeVisible);
    }

    /**
     * Create a Canvas.
     * @param title  title to appear in Canvas Frame
     * @param width  the desired width of the Canvas
     * @param height  the desired height of the Canvas
     */
    public Canvas(String title, int width, int height)
    {
        this(title, width, height, Color.white, true);
    }

    /**
     * Create a Canvas.
     * @param title  title to appear in Canvas Frame
     * @param width  the desired width of the Canvas
     * @param height  the desired height of the Canvas
     * @param bgColour the background colour of the Canvas
     */
    public Canvas(String title, int width, int height, Color bgColour, boolean makeVisible)
    {
        frame = new JFrame();
        canvas = new CanvasPane();
        frame.setContentPane(canvas);
        frame.setTitle(title);
        // The preferred height is 25 pixels more than asked for, so a 400 by 400 request gives a
        // 400 by 425 pane; the backing image later takes the size the pane actually gets.
        canvas.setPreferredSize(new Dimension(width, height + 25));
        backgroundColour = bgColour;
        // Packing must come before setVisible creates the image: it makes the pane displayable and
        // gives it a size, and createImage needs both.
        frame.pack();
        canvas.grabFocus();
      // Registered here because quitOnClose starts out true; the two must agree.
      frame.addWindowListener (closeHandler);
      // With makeVisible false no image or graphic exists yet, so nothing can be drawn until
      // setVisible is called.
      if (makeVisible)
            setVisible(true);
    }

  /**
   * Add a KeyListener to the canvas
   * 
   * @param 	A KeyListener, see java.awt.event.KeyListener for details
   */
  public void addKeyListener(java.awt.event.KeyListener keyListener){
    // Listeners go on the pane, not the frame, so key events arrive only while the pane has
    // keyboard focus.
    canvas.addKeyListener(keyListener);
  }
  
  /**
   * Add a MouseListener to the canvas
   * 
   * @param 	A MouseListener, see java.awt.event.MouseListener for details
   */
  public void addMouseListener(java.awt.event.MouseListener mouseListener){
    canvas.addMouseListener(mouseListener);  
  }

    /**
   * Draw a given shape onto the canvas.
   * 
   * Note: drawing a shape requires the user to create a shape such as a Rectangle
   * or ellipse. 
   * 
   * @param  element the shape to draw 
   */
  public void draw(Shape element)
  {
    graphic.draw(element);
    // repaint only schedules a refresh; Swing may merge several quick requests into one paint.
    canvas.repaint();
  }
  
    /**
   * Draw an open arc, given the X and Y co-ordinates of its bounding rectangle
   * in the canvas and the starting angle and angular extent.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the arc's width
   * @param h the arc's height
   * @param s the starting angle in degrees
   * @param e the angular extent in degrees
   */
  public void drawArc(int x, int y, int w, int h, int s, int e){
    // OPEN draws only the curve, with no chord or radii. Angles are in degrees, counter-clockwise
    // from three o'clock, so s = 0 and e = 90 draw the upper-right quarter of the bounding
    // ellipse.
    Arc2D.Double arc = new Arc2D.Double(x, y, w, h, s, e, Arc2D.OPEN);
    graphic.draw(arc);
    canvas.repaint();
  } 

 
  /**
   * Draw an ellipse, given the X and Y sco-ordinates of it's bounding rectangle
   * on the canvas and the width and height.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the ellipses width
   * @param h the ellipses height
   */
  public void drawEllipse(int x, int y, int w, int h){
    // The outline spans w + 1 by h + 1 pixels, as with drawRect.
    graphic.drawOval(x, y, w, h);
    canvas.repaint();
  }
 

  /** 
   * Draws an image with its top-left corner at the given position on the canvas.
   * 
   * @param image the image to draw
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @return the result of the underlying drawImage call
   */
  public boolean drawImage(Image image, int x, int y){
    // With a null observer, an image not yet fully loaded is drawn only in part or not at all,
    // false is returned, and no later redraw follows.
    boolean result = graphic.drawImage(image, x, y, null);
    canvas.repaint();
    return result;
  } 

  /**
   * Draw a line from X1 and Y1 to X2 and Y2.
   * 
   * @param x1 the x co-ordinate of the starting point
   * @param y1 the y co-ordinate of the starting point
   * @param x2 the x co-ordinate of the end point
   * @param y2 the y co-ordinate of the end point
   */
  public void drawLine(int x1, int y1, int x2, int y2){
    graphic.drawLine(x1, y1, x2, y2);
    canvas.repaint();
  } 
  
  /**
   * Draw a rectangle, given the X and Y sco-ordinates of it's top-left corner
   * in the canvas and the width and height.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangles width
   * @param h the rectangles height
   */
  public void drawRectangle(int x, int y, int w, int h){
    // The outline covers w + 1 by h + 1 pixels; for example x = 10 and w = 20 mark columns 10 to
    // 30.
    graphic.drawRect(x, y, w, h);
    canvas.repaint();
  }

  /**
   * Draw a rectangle, given the X and Y sco-ordinates of it's top-left corner
   * in the canvas and the width and height.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangles width
   * @param h the rectangles height
   */
  public void drawRect(int x, int y, int w, int h){
    graphic.drawRect(x, y, w, h);
    canvas.repaint();
  }
 

  /**
   * Draw a rectangle with rounded corners, given the X and Y sco-ordinates of it's bounding rectangle
   * in the canvas and the width and height.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangles width
   * @param h the rectangles height
   * @param arc width the width of the corner ellipse
   * @param arc height the height of the corner ellipse
   */
  public void drawRoundedRectangle(int x, int y, int w, int h, int arcWidth, int arcHeight){
    graphic.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
    canvas.repaint();
  }
  
  /**
   * Draw a rectangle with rounded corners, given the X and Y sco-ordinates of it's bounding rectangle
   * in the canvas and the width and height.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangles width
   * @param h the rectangles height
   * @param arc width the width of the corner ellipse
   * @param arc height the height of the corner ellipse
   */
  public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight){ 
    graphic.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
    canvas.repaint();
  }

    /**
     * Write a text string with the bottom-left corner of the rectangle
     * defined by the X and Y sco-ordinates.
   * Use the current font.
     * @param text the string of text to show
     * @param x the x co-ordinate of the bottom-left corner of the rectangle
     * @param y the y co-ordinate of the bottom-left corner of the rectangle
     */
    public void drawString(String text, int x, int y)
    {
        // y is the text baseline, so letters with descenders reach below it.
        graphic.drawString(text, x, y);
        canvas.repaint();
    }

  /**
   * Erase the canvas.
   */
  public void erase()
  {
    // The drawing colour is saved and restored, so erasing never changes the colour later shapes
    // are drawn in.
    Color original = graphic.getColor();
    graphic.setColor(backgroundColour);
    Dimension size = canvas.getSize();
    // Paints over the whole pane in the background colour; earlier drawings are lost, not hidden.
    graphic.fill(new Rectangle(0, 0, size.width, size.height));
    graphic.setColor(original);
    canvas.repaint();
  }
  
  /**
   * Erase a shape from the canvas.
   *
     * 
     * Note: A shape needs to be defined to erase the shape.
   */
  public void erase(Shape shape)
  {
    Color original = graphic.getColor();
    graphic.setColor(backgroundColour);
    // Only the shape's interior is painted over; a shape drawn with draw is removed with
    // eraseOutline.
    graphic.fill(shape);
    graphic.setColor(original);
    canvas.repaint();
  }

    /**
     * Erase a shape from the canvas.
     * This removes the outline of the shape.
     * 
     * Note: A shape needs to be defined to erase the shape.
     */
    public void eraseOutline(Shape shape)
    {
        Color original = graphic.getColor();
        graphic.setColor(backgroundColour);
        // Paints the outline in the background colour; pixels inside the shape are left as they
        // are.
        graphic.draw(shape);
        graphic.setColor(original);
        canvas.repaint();
    }

    /**
     * Writes a text string in the colour of the background at the bottom-left corner of the rectangle
     * defined by its X, Y sco-ordinates on the canvas.
     * Use the current font.
     * @param text the string of text to erase
     * @param x the x co-ordinate of the bottom-left corner of the rectangle
     * @param y the y co-ordinate of the bottom-left corner of the rectangle
     */
    public void eraseString(String text, int x, int y)
    {
        Color original = graphic.getColor();
        graphic.setColor(backgroundColour);
        // Covers the original text only when the same string, position and font are used; the text
        // is redrawn in the background colour, not cleared.
        graphic.drawString(text, x, y);
        graphic.setColor(original);
        canvas.repaint();
    }

   

  /**
   * Fill a shape on the canvas.
   * 
   * Note: A shape needs to be defined to fill the shape.
   * 
   * @param shape the shape to fill on the canvas
   */
  public void fill(Shape shape)
  {
        graphic.fill(shape);
        canvas.repaint();
    }

  /**
   * Fill an arc on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param s the starting angle in degrees
   * @param e the angular extent in degrees
   */
  public void fillArc(int x, int y, int w, int h, int s, int e){
    graphic.fillArc(x, y, w, h, s, e);
    canvas.repaint();
  }
    

  /**
   * Fill an ellipse on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the ellipse width
   * @param h the ellipse height
   */
  public void fillEllipse(int x, int y, int w, int h){
        graphic.fillOval(x, y, w, h);
        canvas.repaint();
  }

  /**
   * Fill a rectangle on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangle width
   * @param h the rectangle height
   */
  public void fillRectangle(int x, int y, int w, int h){
        graphic.fillRect(x, y, w, h);
        canvas.repaint();
  }
  
  /**
   * Fill a rectangle on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangle width
   * @param h the rectangle height
   */
  public void fillRect(int x, int y, int w, int h){
        graphic.fillRect(x, y, w, h);
        canvas.repaint();
  }



  /**
   * Fill a rectangle with rounded corners, on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangle width
   * @param h the rectangle height
   * @param arc width the width of the corner ellipse
   * @param arc height the height of the corner ellipse
   */
  public void fillRoundedRectangle(int x, int y, int w, int h, int arcWidth, int arcHeight){
        graphic.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
        canvas.repaint();
  }
  
  /**
   * Fill a rectangle with rounded corners, on the canvas.
   * 
   * @param x the x co-ordinate
   * @param y the y co-ordinate
   * @param w the rectangle width
   * @param h the rectangle height
   * @param arc width the width of the corner ellipse
   * @param arc height the height of the corner ellipse
   */
  public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight){
        graphic.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
        canvas.repaint();
  }  
    /**
   * Return the background colour of the canvas.
   * 
   * @return the colour of the canvas background
   */
  public Color getBackgroundColour() {
        return backgroundColour;
    }

  /**
   * Return the background colour of the canvas.
   * 
   * @return the colour of the canvas background
   */
  public Color getBackgroundColor() {
        return backgroundColour;
    }

  /**
   * Return the background colour of the canvas.
   * 
   * @return the colour of the canvas background
   */
  public Color getBackground() {
        return backgroundColour;
    }

  /**
   * Return the current graphic colour.
   * 
   * @return the current graphic colour.
   */
  public Color getColor()
  {
        return graphic.getColor();
    }
  
  /**
   * Return the current graphic colour.
   * 
   * @return the current graphic colour.
   */
  public Color getColour()
  {
        return graphic.getColor();
    }

  /**
   * Return true or false depending on whether the canvas
   * window is showing on the screen.
   * 
   * @return true if the canvas is showing, false otherwise
   */
  public boolean isVisible()
  {
        return frame.isVisible();
    }

  /**
   * Set the background colour of the canvas.
   * 
   * @param newColour the new colour
   */
  public void setBackground(Color newColour) {
        // Only the stored colour changes: pixels already drawn keep their colour until the next
        // erase call, which uses the new value.
        backgroundColour = newColour;
        graphic.setBackground(newColour);
    }

  /**
   * Set the background colour of the canvas.
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
  public void setBackground(int red, int green, int blue) {
        // Components outside 0 to 255 make the Color constructor throw IllegalArgumentException,
        // leaving the background unchanged.
        backgroundColour = new Color(red, green, blue);
        graphic.setBackground(backgroundColour);
    }

    /**
     * Set the background colour of the canvas.
     * @param red the amount of red in the colour
     * @param green the amount of green in the colour
     * @param blue the amount of blue in the colour
     * @param alpha the transparency of the background colour
   */
    public void setBackground(int red, int green, int blue, int alpha) {
      // With alpha below 255, erasing blends this colour over existing pixels instead of replacing
      // them, so old drawings can show through.
      backgroundColour = new Color(red, green, blue, alpha);
      graphic.setBackground(backgroundColour);
    }
    
  /**
   * Set the background colour of the canvas.
   * 
   * @param newColour the new colour
   */
  public void setBackgroundColor(Color newColour) {
        backgroundColour = newColour;
        graphic.setBackground(newColour);
    }

  /**
   * Set the background colour of the canvas.
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
  public void setBackgroundColor(int red, int green, int blue) {
        backgroundColour = new Color(red, green, blue);
        graphic.setBackground(backgroundColour);
    }

    /**
     * Set the background colour of the canvas.
     * @param red the amount of red in the colour
     * @param green the amount of green in the colour
     * @param blue the amount of blue in the colour
     * @param alpha the transparency of the background colour
   */
    public void setBackgroundColor(int red, int green, int blue, int alpha) {
      backgroundColour = new Color(red, green, blue, alpha);
      graphic.setBackground(backgroundColour);
    }
  
  /**
   * Set the background colour of the canvas.
   * 
   * @param newColour the new colour
   */
  public void setBackgroundColour(Color newColour) {
        backgroundColour = newColour;
        graphic.setBackground(newColour);
    }

  /**
   * Set the background colour of the canvas.
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
    public void setBackgroundColour(int red, int green, int blue)
    {
        backgroundColour = new Color(red, green, blue);
        graphic.setBackground(backgroundColour);
    }

    /**
     * Set the background colour of the canvas.
     * <p>
     * <b>WARNING:</b> Setting the background colour
     * of the canvas with a non-opaque alpha value
     * will result in undefined and unexpected
     * results which will vary depending on the
     * system defaults. Use the version without the
     * alpha component unless you have a lot of
     * experience with the <tt>java.awt.Color</tt>
     * class and the impact the alpha value has
     * when used in different contexts within Java.
     * @param red the amount of red in the colour.
     * @param green the amount of green in the colour.
     * @param blue the amount of blue in the colour.
     * @param alpha the transparency of the background colour.
     */
    public void setBackgroundColour(int red, int green, int blue, int alpha)
    {
        backgroundColour = new Color(red, green, blue, alpha);
      graphic.setBackground(backgroundColour);
    }
  
  /**
   * Return the canvas's current font.
   */
  public Font getFont(){
        return graphic.getFont();
  }
  
  /**
   * Set the graphic colour to the provided colour.
   * 
   * @param newColour the colour to set
   */
  public void setColor(Color newColour){
    // Applies to every later draw, fill and string call; the background colour is kept separately.
    graphic.setColor(newColour);
  }

  /**
   * Set the graphic colour, given the RGB values.
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
  public void setColor(int red, int green, int blue){
        graphic.setColor(new Color(red, green, blue));
    }
  
  /**
   * Set the graphic colour to the provided colour.
   * 
   * @param newColour the colour to set
   */
  public void setColour(Color newColour){
    graphic.setColor(newColour);
  }

  /**
   * Set the graphic colour, given the RGB values.
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
  public void setColour(int red, int green, int blue){
        graphic.setColor(new Color(red, green, blue));
    } 

    /**
     * Set the graphic colour, given the RGB + alpha values.
     * @param red the amount of red in the colour
     * @param green the amount of green in the colour
     * @param blue the amount of blue in the colour
   * @param alpha the transparency of the colour, fully transparent: 0, onpaque: 255
   */
    public void setColor(int red, int green, int blue, int alpha)
    {
        graphic.setColor(new Color(red, green, blue, alpha));
    }

    /**
     * Set the graphic colour, given the RGB + alpha values.
     * @param red the amount of red in the colour
     * @param green the amount of green in the colour
     * @param blue the amount of blue in the colour
   * @param alpha the transparency of the colour, fully transparent: 0, onpaque: 255
   */
    public void setColour(int red, int green, int blue, int alpha)
    {
        graphic.setColor(new Color(red, green, blue, alpha));
    }

    /**
     * Sets whether or not to close the program when the
     * user closes the Canvas window.
     * @param quitOnClose    true for closing the program,
     *                       false for allowing it to keep running.
     */
    public void setExitOnClose(boolean quitOnClose)
    {
        // Delegates entirely to setQuitOnClose.
        this.setQuitOnClose(quitOnClose);

    }

  /**
   * Set the canvas's new font.
   */
  public int setFont(int size){
        // Integer arithmetic rounds down: 20 gives 15, 13 gives 9. The size actually used is
        // returned.
        int fontSize = size*3/4;
        font = new Font("Arial", Font.BOLD, fontSize);
        graphic.setFont(font);
        return fontSize;
  }
    
  /**
   * Change the font.
   * 
   * @param newFont the new font to use
   * 
   */
  public void setFont(Font newFont){
    // Unlike setFont(int) this leaves the font field as it was; getFont reads the graphic, so it
    // still reports this font.
    graphic.setFont(newFont);
  }

    /**
    * Set the graphic drawing mode to normal.
    */
    public void setPaintMode()
    {
        // Undoes setXORMode; later drawing replaces pixels again.
        graphic.setPaintMode();
    }

    /**
     * Sets whether or not to quit the program when
     * the user closes the Canvas window.
     * The program will quit by default.
     * @param quitOnClose    true for closing the program,
     *                       false for allowing it to keep running.
     */
    public void setQuitOnClose(boolean quitOnClose)
    {
      // Acts only on a change of state, so the handler is never added twice and never removed when
      // absent.
      if (this.quitOnClose)
      {
          if (!quitOnClose)
          {
              frame.removeWindowListener (closeHandler);
              this.quitOnClose = false;
          }
      }
      else
      {
          if (quitOnClose)
          {
              frame.addWindowListener   (closeHandler);
              this.quitOnClose = true;
      }
      }
    }
  
  /**
   * Set the size of the canvas.
   * 
   * @param width the new width
   * @param height the new height
   */
    public void setSize(int width, int height) {
    canvas.setPreferredSize(new Dimension(width, height));
    // The old picture is copied to the top-left of the new image: shrinking crops it, and added
    // area is left as createImage makes it, not filled with the background.
    Image oldImage = canvasImage;
    // Unlike the constructor, no extra 25 pixels are added to the height here.
    canvasImage = canvas.createImage(width, height);
    // The new graphic starts with default settings; colour, font and XOR mode set earlier belonged
    // to the old graphic only.
    graphic = (Graphics2D)canvasImage.getGraphics();
    graphic.drawImage(oldImage, 0, 0, null);
        frame.pack();
    }

    /**
     * Set the visibility of this canvas.
     * 
     * @param visible boolean value representing the desired visibility of the canvas (true or false) 
     */
    public void setVisible(boolean visible)
    {
      // Done once, on the first call whether showing or hiding; later calls keep the existing
      // image and its drawings.
      if(graphic == null) { // first time
        Dimension size = canvas.getSize();
        // The image matches the size the pane received from pack() in the constructor.
        canvasImage = canvas.createImage(size.width, size.height);
        graphic = (Graphics2D)canvasImage.getGraphics();
        graphic.setColor(backgroundColour);
        graphic.fillRect(0, 0, size.width, size.height);
        // The drawing colour starts as black once the background has been painted.
        graphic.setColor(Color.black);
      }
        frame.setVisible(visible);
    }
  
  /**
   * Set the drawing mode to exclusive OR rather than normal painting
   * 
   * @param colour the new color
   */
  public void setXORMode(Color colour) {
        // In XOR mode, drawing the same shape twice in the same colour restores the pixels
        // underneath, so a shape can be moved without redrawing the background.
        graphic.setXORMode(colour);
  }
    
  /**
   * Set the drawing mode to exclusive OR rather than normal painting
   * 
   * @param red the amount of red in the colour
   * @param green the amount of green in the colour
   * @param blue the amount of blue in the colour
   */
  public void setXORMode(int red, int green, int blue){
      graphic.setXORMode(new Color(red, green, blue));
  }

    /**
     * Set the drawing mode to exclusive OR rather than normal painting.
     * @param red the amount of red in the colour
     * @param green the amount of green in the colour
     * @param blue the amount of blue in the colour
     * @param alpha the transparency of the paint colour
   */
    public void setXORMode(int red, int green, int blue, int alpha)
    {
        graphic.setXORMode(new Color(red, green, blue, alpha));
    }

    /**
     * Sleeps for the given of number of milliseconds, before continuing.
     * Use this method to cause a delay in the execution of a program.
     * @param milliseconds   the number of milliseconds to wait.
     */
    public void wait(int milliseconds)
    {
        // An int argument selects this method; a long argument would call Object.wait(long)
        // instead, which needs the object's monitor.
        try
        {
            // Interruption and a negative delay both end in the empty catch, so the method then
            // returns early without any report.
            Thread.sleep(milliseconds);
        }
        catch (Exception e)
        {
        }
    }
    
    /*
     * Inner class CanvasPane - the actual canvas component contained in the
     * Canvas frame. This is essentially a JPanel with added capability to
     * refresh the image drawn on it.
     */
    private class CanvasPane extends JPanel
    {
        @Override
        public void paint(Graphics g)
        {
            // The whole visible content comes from canvasImage; nothing is drawn here directly, so
            // every change must go into the image.
            g.drawImage(canvasImage, 0, 0, null);
        }
        
    }

    /*
     * Inner class WindowCloseHandler - handles the event of the user closing
     * the canvas window.
     */
    private class WindowCloseHandler extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent e)
        {
            // Ends the whole virtual machine, including any other windows and threads.
            System.exit(0);
        }
    }

}
