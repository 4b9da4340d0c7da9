/*
 * Renders a string as one image by cutting glyphs out of a shared font sheet and placing them side
 * by side. The constructor loads an index that maps each glyph key to its rectangle on the sheet,
 * then loads the sheet. getImage turns the text into keys, looks up each rectangle, copies its
 * pixels into one row-major buffer and wraps that buffer as an image. The keys, widths and pixel
 * totals are fields that each getImage call rewrites, so concurrent calls would overwrite each
 * other's state.
 */
package com.rennolix.jbf.text;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class JBHexWriter implements JBTextWriter {
	private String[] charKeys;
	private Image sourceImage;

	/**
	 * Maps a glyph key to int[]{x, y, width, height} on the sheet; loadIndex fills it.
	 */
	private Hashtable glyphs;
	private int charCount;
	private int totalPixels;
	private int totalWidth;
	private int glyphHeight;
	
	public JBHexWriter(String imagePath, String indexPath)
	{
		glyphs = new Hashtable();
		
		totalPixels = 0;
		totalWidth = 0;
		
		loadIndex(indexPath);
	       try {
	    	   sourceImage = Image.createImage(imagePath);
	       } catch (IOException ex) {
	           ex.printStackTrace();
	       }
		
	}

    /**
     * Each line must read name:x:y:width:height: with a colon after the height as well, because
     * the height is cut at the next colon.
     */
    private void loadIndex(String indexFile) {
        StringBuffer sbf = new StringBuffer();
        try {
            java.io.InputStream is = getClass().
                    getResourceAsStream(indexFile);
            byte[] b = new byte[50000];
            int readLen;
            while ((readLen = is.read(b)) != -1) // read 50 KB at a time 
            {
                sbf.append(new String(b, 0, readLen));
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trimming and then appending one newline lets the loop take the final line too, since
        // each pass consumes text up to a newline.
        String data = sbf.toString().trim() + "\n";
        while (data.indexOf('\n') != -1) {
            int endLineIndex = data.indexOf('\n');
            String line = data.substring(0, endLineIndex);
            data = data.substring(endLineIndex + 1);


            String name = line.substring(0, line.indexOf(':'));
            line = line.substring(line.indexOf(':') + 1);

            int x = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int y = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int width = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int height = Integer.parseInt(line.substring(0, line.indexOf(':')));

            glyphs.put(name, new int[]{x, y, width, height});
        }
    }
	
	public Image getImage(String text) {
		
		// count separate characters/tags
		int symbolCount = 0;		
		for(int i = 0; i < text.length(); i++) {
			// "&#" counts as one symbol spanning five characters, e.g. "&#x41" or "&#065". A '&'
			// as the last character makes charAt(i+1) throw.
			if(text.charAt(i) == '&' && text.charAt(i+1) == '#') {
				symbolCount++;
				i = i + 4;
			}
			else {
				symbolCount++;
			}
		}
		this.charCount = symbolCount;
		
		this.charKeys = new String[this.charCount];
		
		int index = 0;
		// The second pass builds one key per symbol. A plain character becomes its code in
		// upper-case hex, e.g. 'A' (65) gives "41", and the hex entity "&#x41" also gives "41", so
		// both find the same index entry.
		for(int i = 0; i < this.charCount; i++) {
			if(text.charAt(index) == '&' && text.charAt(index + 1) == '#') {
				if(text.charAt(index + 2) != 'x') {
					// A decimal entity keeps its three digits as the key, e.g. "&#065" gives
					// "065", so the index must list that key as written.
					charKeys[i] = text.substring(index + 2, index + 5).toUpperCase();
					index += 5;
				} else {
					charKeys[i] = text.substring(index + 3, index + 5).toUpperCase();
					index += 5;
				}
			}
			else {
				charKeys[i] = Integer.toHexString(text.charAt(index)).toUpperCase();
				index++;
			}
		}
		
		totalWidth = 0;
		totalPixels = 0;
		// Every key must be in the index, or get returns null and data[2] throws. The widths add
		// up to the output width, and the width times height products size the buffer.
		for(int i = 0; i < this.charKeys.length; i++) {
			int[] data = (int[])this.glyphs.get(this.charKeys[i]);
			totalWidth += data[2];
			totalPixels += (data[2] * data[3]);
		}	
		
		int[] totalRGB = new int[totalPixels];
		
		for(int i = 0; i < this.charKeys.length; i++) {
			int[] data = (int[])this.glyphs.get(this.charKeys[i]);
			
			// Transform 0 copies the region untransformed.
			Image glyphImage = Image.createImage(this.sourceImage, data[0], data[1], data[2], data[3], 0);
			int[] glyphRGB = new int[glyphImage.getWidth() * glyphImage.getHeight()];
			glyphImage.getRGB(glyphRGB, 0, glyphImage.getWidth(), 0, 0, glyphImage.getWidth(), glyphImage.getHeight());
			
			int startPixel = 0;
			// The glyph starts in row 0 after the widths of all glyphs before it; e.g. widths 3
			// and 5 give totalWidth 8, and the second glyph starts at 3.
			for(int x = 0; x < i; x++) {
				startPixel += ((int[])this.glyphs.get(this.charKeys[x]))[2];
			}
			
			int pixelIndex = 0;
			for(int m = 0; m < data[3]; m++) {
				for(int z = 0; z < data[2]; z++) {
					totalRGB[startPixel] = glyphRGB[pixelIndex];
					pixelIndex++;
					startPixel++;
				}
				// Skips the rest of the output row to reach this glyph's column in the next row;
				// for the 5-wide glyph that skip is 3, so its row 1 starts at 8 + 3 = 11.
				int paddingPixels = this.totalWidth - data[2];
				startPixel += paddingPixels;
			}
		}
		
		// The image takes the first glyph's height, so the buffer fits only when all glyphs share
		// that height; an empty text fails here because charKeys is empty.
		this.glyphHeight = ((int[])this.glyphs.get(charKeys[0]))[3];
		return Image.createRGBImage(totalRGB, this.totalWidth, this.glyphHeight, true);

	}
}
