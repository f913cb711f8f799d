/*
 * Draws text, rectangles and bitmaps through one shared instance, which keeps a Canvas and a
 * Paint. init must set these before any instance draw method runs, or the call throws
 * NullPointerException on the null canvas or paint. Some overloads leave colour, alpha or style
 * changed on the shared paint, while the Rect and RectF overloads put the colour back. The two
 * static helpers use their own canvas and paint to draw one cell of a sprite sheet.
 */
package com.lanterel.defense.formm.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

      //包含绘画功能的单体类
public class Graphics {
 
    // 设计为静态变量,则canvas 和paint在使用之前需要进行初始化，否则无法进行绘制
    private static final Graphics instance = new Graphics();
    /**
     * Private, so code outside the class can only get the single instance through Instance().
     */
    private Graphics(){;}
    public static Graphics Instance(){return instance;}
    
    private Canvas m_canvas=null;
    private Paint m_paint=null;
    Context m_context=null;

    public void setContext(Context ctx) {
        m_context=ctx;
    }

    public void init(Canvas canvas,Paint paint) {
        this.m_canvas=canvas;
        this.m_paint=paint;
    }

    /**
     * Draws with the caller's paint, so the shared paint is left as it was.
     */
    public void draw(String text,int x,int y,Paint paint) {
        m_canvas.drawText(text, x, y, paint);
    }
    public void draw(String text,int x,int y) {
        m_canvas.drawText(text, x, y, m_paint);
    }
    /**
     * The colour stays set on the shared paint and affects every later draw that uses it.
     */
    public void draw(String text,float x,float y,int color) {
        m_paint.setColor(color);
        m_canvas.drawText(text, x, y, m_paint);
    }

    //将绘画的功能按照坐标和参数画在屏幕上
    public void draw(float x1,float y1,float x2,float y2,int color) {
        m_paint.setColor(color);
        // setColor also replaces alpha, so alpha is set after it to force half opacity (127 of
        // 255), and the paint stays that way afterward.
        m_paint.setAlpha(127);
        m_canvas.drawRect(x1, y1, x2, y2, m_paint);
    }
    //画半透明的选中框，画完后恢复为FILL
    public void drawSelect(float x1,float y1,float x2,float y2,int color) {
        m_paint.setColor(color);
        m_paint.setAlpha(127);
        m_paint.setStyle(android.graphics.Paint.Style.STROKE);
        m_paint.setStrokeWidth(2);
        m_canvas.drawRect(x1, y1, x2, y2, m_paint);
        // Only the style goes back to FILL; the stroke width of 2 and alpha 127 stay on the paint.
        m_paint.setStyle(android.graphics.Paint.Style.FILL);
    }

    public void draw(Rect rect,int color) {
        // getColor includes alpha, so restoring it also undoes any alpha change.
        int colortmp=m_paint.getColor();
        m_paint.setColor(color);
        m_canvas.drawRect(rect, m_paint);
        //恢复受影响的参数
        m_paint.setColor(colortmp);
    }
    public void draw(RectF rect,int color) {
        int colortmp=m_paint.getColor();
        m_paint.setColor(color);
        m_canvas.drawRect(rect, m_paint);
        //恢复受影响的参数
        m_paint.setColor(colortmp);
    }

    public void draw(Bitmap bmp,int x,int y) {
        m_canvas.drawBitmap(bmp, x, y, m_paint);
    }
    public void draw(Bitmap bmp,Rect src,Rect dst) {
        m_canvas.drawBitmap(bmp, src, dst, m_paint);
    }
    public void draw(Bitmap bmp,Rect src,RectF dst) {
        m_canvas.drawBitmap(bmp, src, dst, m_paint);
    }

    //对于绘画精灵图片的，先调用存档，再修改绘画区域，绘画精灵，最后还原绘画区域
    public static void DrawSprite(Canvas g,Paint paint, Bitmap image,  int x,  int y, int w, int h, int row, int col) {
			g.save();
			g.clipRect(x, y, w +x, h+y);
			// Here row moves the image along x and col along y; for x=100, y=50, w=h=32, row=2,
			// col=1 the image is drawn at (36,18), so source pixels 64–95 by 32–63 show.
			g.drawBitmap(image, x - w*row, y - h*col, paint);
			g.restore();
	}
    
    //一个通用的精灵图片绘画函数
    public static void drawSlice(Canvas canvas,Paint paint,Bitmap image,int x,int y,int row,int col,int total_row,int total_col){
    	// Integer division sets the cell size, so a 100-pixel width with 3 columns gives cells 33
    	// wide, and a zero count throws ArithmeticException.
    	int w=image.getWidth()/total_col;
    	int h=image.getHeight()/total_row;
    	// The cell's clip is taken inside the caller's clip and the caller's clip is restored after.
    	canvas.save();
    	canvas.clipRect(x, y, x+w, y+h);
    	// Unlike DrawSprite, col moves along x and row along y; in a 96x64 image split into 2 rows
    	// and 3 columns, row=1 and col=2 shift it by (-64,-32).
    	canvas.drawBitmap(image, x-w*col, y-h*row, paint);
    	canvas.restore();
    }

}
