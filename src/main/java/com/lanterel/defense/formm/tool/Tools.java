/*
 * Static helpers for a game: angle and tangent math, circle and rectangle hit tests, bounded
 * random ints, loading level files and text from the app assets or from external storage,
 * formatting ints into reusable char buffers for drawing, and slicing, scaling and recycling
 * bitmaps. The char-buffer helpers share one layout: index 0 holds the text length and the
 * characters sit at the end of the array. toString fills a buffer, connect joins two, and
 * drawChars draws one. The only shared mutable state is the static Random. Asset access goes
 * through the object returned by MonkeyActivity.getInstance().
 */
package com.lanterel.defense.formm.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanterel.defense.formm.MonkeyActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {


	public static int getAngle(int x, int y) 
	{
		// atan2 takes y first, so (x=0, y=1) gives 90 and (x=-1, y=0) gives 180; the cast
		// truncates toward zero, giving -180..180.
		return (int)Math.toDegrees(Math.atan2(y, x));
	}
	/**
	 * 取圆上某一点的切线角度
	 * @return angle
	 */
    public static int getTangentAngleOfCircle(int originalX, int originalY, int radiusX, int x, int y) {
        int angle;
        // A point level with the centre has a vertical tangent, so the division below is skipped
        // and 90 is returned.
        if (y == originalY) {
            angle = 90;
        } else {
            // The tangent slope is minus the radius slope inverted; for centre (0,0) and point
            // (3,4) it is -0.75, and atan gives about -36.87, truncated to -36.
            float tangent = - (float)(x - originalX) / (y - originalY);
            angle = (int) Math.toDegrees(Math.atan(tangent));
        }
        return angle;
    }

    /**
     *
     *取椭圆上某一点的切线角度
     * @param originalX
     * @param originalY
     * @param radiusX
     * @return angle
     */
    public static int getTangentAngleOfEllipse(int originalX, int originalY, int radiusX, int radiusY, int localX, int localY) {
        int angle;
        // localX and localY are taken as offsets from the ellipse centre; the zero test covers
        // both a zero radiusX and a point on the horizontal axis, where the tangent is vertical.
        if (radiusX * radiusX * localY == 0) {
            angle = 90;
        } else {
            // Implicit derivative of x²/a² + y²/b² = 1, giving slope -b²x / (a²y).
            float tangent = - (float) radiusY * radiusY * localX / (radiusX * radiusX * localY);
            angle = (int) Math.toDegrees(Math.atan(tangent));
        }
        return angle;
    }

	public static int getTangentAngle(int angle,int m_x,int m_y,boolean isLeft)
	{
	   // The sign of the incoming angle is dropped; the quadrant of (m_x, m_y) and isLeft pick the
	   // final angle. For angle -30 at (3,4) it gives 150 when isLeft and -30 otherwise, so
	   // results are not folded into 0-360.
	   int ang = Math.abs(angle);
		if (m_x > 0 && m_y > 0) 
		{
			if(isLeft)
				ang = (180 - ang);
			else
				ang = -ang;
		}
		else if (m_x < 0 && m_y > 0) 
		{
			if(isLeft)
				ang = 180 + ang;
		}
		else if (m_x < 0 &&m_y < 0) 
		{
			if(isLeft)
				ang = 360 - ang;
			else
				ang = 180 - ang;
		}
		else if (m_x > 0 && m_y < 0) 
		{
			if(isLeft)
				ang = ang;
			else
				ang = 180 + ang;
		} 
		else if(m_x>0&&m_y==0)
		{
			if(isLeft)
				ang = 90;
			else
				ang = 270;
		}
		else if(m_x==0&&m_y>0)
		{
			if(isLeft)
				ang = 180;
			else
				ang = 0;
		}
		else if(m_x<0&&m_y==0)
		{
			if(isLeft)
				ang = 270;
			else
				ang = 90;
		}
		else if(m_x==0&&m_y<0)
		{
			if(isLeft)
				ang = 0;
			else
				ang = 180;
		}
		else
		{
			ang = 0;
		}
		return ang;
	}
	
    /**
     * 判断圆与矩形是否碰撞
     * 
     * @param roundX 圆心x坐标
     * @param roundY 圆心y坐标
     * @param r 圆半径
     * @param rectL 矩形left
     * @param rectT 矩形top
     * @param w 矩形宽
     * @param h 矩形高
     * */
    public static boolean OverLap(int roundX, int roundY, int r, int rectL, int rectT, int w, int h)
    {
    	
    	// The circle centre is moved into rectangle-centre coordinates and folded into the first
    	// quadrant by the abs steps, so one corner test covers all four corners. With rect
    	// (0,0,10,10) and circle (14,14) r=5 the offsets are 9 and 9. Neither is within halfw, and
    	// 4²+4² = 32 > 25, so the result is false.
    	int halfw = w>>1;
    	int halfh = h>>1;
    	int iCenterX = roundX-rectL-halfw;
    	int iCenterY = roundY-rectT-halfh;
    	
    	if(iCenterX <= 0)
    		iCenterX = -iCenterX;
    	if(iCenterY <= 0)
    		iCenterY = -iCenterY;
    	if(iCenterX > halfw+r)
    		return false;
    	if(iCenterY > halfh+r)
    		return false;
    	// Within the half width the circle is beside an edge, and the earlier bound already proves
    	// it reaches that edge.
    	if(iCenterX <= halfw)
    		return true;
    	if(iCenterY <= halfh)
    		return true;
    	return (iCenterX-halfw)*(iCenterX-halfw)+(iCenterY-halfh)*(iCenterY-halfh) <= r*r;
    }
    
    /**
	 * 角度修理,修正到0-360
	 * @param incomingAngle 传入角度
	 * @return 0-360角度
	 */
	public static int pinAngle(int incomingAngle) {
		int rtn = incomingAngle;
		// Adds or removes whole turns: -370 becomes 350 and 720 becomes 0.
		while (rtn < 0) {
			rtn += 360;
		}

		while (rtn >= 360) {
			rtn -= 360;
		}

		return rtn;
	}

	/**
	 * <p>
	 * Funciton:判断小圆是否在大圆内.
	 * </p>
	 * @param cx1-圆1的x
	 * @param cy1-圆1y
	 * @param r1-半径1
	 * @param cx2-圆2x
	 * @param cy2-圆2y
	 * @param r2-半径2
	 * @return 小圆是否在大圆内
	 */
	public static boolean circleInCircle(int cx1, int cy1, int r1, int cx2,int cy2, int r2) {
		int cx = cx1 - cx2;
		int cy = cy1 - cy2;

		// Compares squared centre distance with the squared radius difference; distance 3 with
		// radii 2 and 5 gives 9 <= 9, which counts as inside.
		if (cx * cx + cy * cy > (r2 - r1) * (r2 - r1))
			return false;

		return true;
	}

	/**
	 * <p>
	 * Funciton: 判断一矩形与另一矩形是否碰撞（边框碰撞）.
	 * </p>
	 * @param x1-矩形1的左x
	 * @param y1-矩形1的上y
	 * @param w1-矩形1宽
	 * @param h1-矩形1高
	 * @param x2-矩形2的左x
	 * @param y2-矩形2的上y
	 * @param w2-矩形2宽
	 * @param h2-矩形2高
	 * @return - 是否碰上了
	 */
	// rectCollides 边框碰撞
	public static boolean rectCollides(int x1, int y1, int w1, int h1, int x2,int y2, int w2, int h2) {
		
		//右x<矩2左x || 左x>矩2右x || 下y<矩2上y || 上y > 矩2下y 无碰撞	
		if((x1 < x2 + w2) && (x1 + w1 > x2) 
				&& (y1 < y2 + h2) && (y1 + h1 > y2))
			return true;
		 
		return false;
	}
	
	/**
	 * Separator between numbers on one line of a level file, used by getIntArrayByString.
	 */
	public static final String seprFlagString = "=";
	public static Random random = new Random();
	
	/**
	 * 取该区间范围随机数,包括min,max
	 * @param min
	 * @param max
	 * @return
	 */
	public static int getRandom(int min,int max){
		// Inclusive on both ends: min 3 and max 5 take the remainder mod 3, giving 0..2, then add
		// 3.
		return (Math.abs(random.nextInt())%(max-min+1))+min;
	}
	
	public static InputStream getInputStreamFromAssets(String filename,boolean isFromSD) {
		InputStream is = null;

		try {
			// Files on external storage live under a "mumugo" folder with the same relative name
			// as in the assets.
			if (!isFromSD) {
				is = MonkeyActivity.getInstance().getAssets().open(filename);
			} else {
				String path = Environment.getExternalStorageDirectory().getPath() + "/mumugo/" + filename;
				// If the external file cannot be opened, the finally block opens the asset
				// instead. An IOException from that open reaches the outer catch, and null is
				// returned.
				boolean opened = false;
				try {
					File f = new File(path);
					is = new FileInputStream(f);
					opened = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// fall back to the assets when the SD card file can't be opened
					if(!opened)
					{
						is = MonkeyActivity.getInstance().getAssets().open(filename);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("create InputStream fail from assets filename:"
					+ filename);
			e.printStackTrace();
			is = null;
		}
		
		return is;
	}
	
	/**
	 * 从文件读取关卡配置信息
	 * @param isFromSD 是否从SD卡读取
	 * @param glevel 关卡
	 */
	public static ArrayList<HashMap<String, Object>> getWaveInfoFromAssets(boolean isFromSD,int glevel){
		// The level number picks the file, for example level 3 reads "level/level3.txt" from the
		// assets or from the external folder.
		String fileName = "level/level"+glevel + ".txt";
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		InputStream is  = null;
		try {
			if (!isFromSD) {
				is = MonkeyActivity.getInstance().getAssets().open(fileName);
			} else {
				String path = Environment.getExternalStorageDirectory().getPath() + "/mumugo/" + "level/level"+glevel + ".txt";
				System.out.println(path);
				boolean opened = false;
				try {
					File f = new File(path);
					is = new FileInputStream(f);
					opened = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// fall back to the assets when the SD card file can't be opened
					if(!opened)
					{
						System.out.println("--------------wrong");
						is=MonkeyActivity.getInstance().getAssets().open(fileName);
					}
				}
			}
			

			
			// The header lines must come in exactly this order, one value per line; any missing
			// line makes readLine return null, the parse throws, and the whole method returns
			// null.
			InputStreamReader ir = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(ir);
			HashMap<String, Object> map = new HashMap<String, Object>();
			//总体信息
			map.put(CData.NPC_left, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_top, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_layerFlag, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_npcid, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_blood, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_moneyAdd, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_blood2, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_moneyAdd2, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_blood3, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_moneyAdd3, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_typeblood, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_typespeed, getIntArrayByString(br.readLine()));
			// Money and life are kept as raw strings, unlike the int arrays around them.
			map.put(CData.NPC_money, br.readLine());
			map.put(CData.NPC_life, br.readLine());
			map.put(CData.NPC_path, getIntArrayByString(br.readLine()));
			// Only levels above 20 have a second path line, so lower levels must not contain it or
			// every later field shifts by one line.
			if(glevel > 20)
				map.put(CData.NPC_path2, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_pathFlag, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_scoreAddNum, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_id, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_left, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_top, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_score, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_money, getIntArrayByString(br.readLine()));
			map.put(CData.NPC_fraise_blood, getIntArrayByString(br.readLine()));
			list.add(map);
			//数据信息
			while(br.readLine()!=null) {
				map = new HashMap<String, Object>();
				
				map.put(CData.NPC_wave, br.readLine());
				map.put(CData.NPC_number, br.readLine());
				map.put(CData.NPC_bloodRate, br.readLine());
				map.put(CData.NPC_typeArray, getIntArrayByString(br.readLine()));
				// The gap is the only wave field parsed to an Integer; a non-numeric line aborts
				// the load.
				map.put(CData.NPC_npcGap, Integer.parseInt(br.readLine()));
				list.add(map);
				br.readLine();
				br.readLine();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partly built list is discarded so callers see null rather than
			// half a level.
			list = null;
		} finally {
			// The readers only buffer, so closing the stream under them is enough.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 从一行字符串中获取整型数组
	 * 
	 * @param str
	 * @return
	 */
	public static int[] getIntArrayByString(String str) {
		 
		 // A null line throws here; callers such as the level loader rely on their catch for that.
		 int len = str.length();
		 int[] result = null;
		 
		 // Lines longer than one char are split on "=", so "10=20=30" gives {10,20,30} and "12"
		 // gives {12}; an empty line returns null.
		 if (len > 1) {
			 String[] temp = str.split(seprFlagString);
			 result = new int[temp.length];
			 for (int i = 0; i < result.length; i++) {
				 result[i] = Integer.parseInt(temp[i]);
			 }
		 } else if (len == 1) {
			 result = new int[len];
			 result[0] = Integer.parseInt(str);
		 }
		 return result;
	 }


    /**
     * Writes the digits at the end of sharedCh and the char count at index 0, reusing the caller's
     * buffer when it is big enough so repeated drawing avoids new Strings.
     */
    public static char[] toString(int i, int radix, char[] sharedCh, boolean neddSign) {
        boolean isNegative;
        int q, r;
        int charPos;
        int value;

        // Verify that radix is between 2 and 36, inclusive, and
        // default to 10 in case it isn't in that range.
        if (radix < 2 || radix > 36) {
            radix = 10;
        }

        /*
         * Handle negative numbers by keeping track of the sign and post pending
         * the '-' character after the string has been generated, and then
         * continuing with the non-positive value.
         *
         * We can't simply make i positive since that will cause MIN_VALUE to
         * blow up.
         */
        if (i < 0) {
            isNegative = true;
        } else {
            isNegative = false;
        }

        if (!isNegative) {
            // charPos counts the chars to write: one per digit, plus one for '+' when requested or
            // for '-' when negative.
            charPos = neddSign?2:1; // just make some space for the sign
            i = -i; // digits are generated from the non-positive value
        } else {
            charPos = 2; // just make some space for the '-' sign
        }
        value = i;

        // Dividing the non-positive value counts digits: -123 gives -12, then -1, then 0, so
        // charPos goes from 1 to 3.
        for (;;) {
            // look for first char pos where radix^chrPos > i
            // and make room for the sign if i < 0
            q = i / radix;
            if (q != 0) {
                charPos++;
                i = q;
            } else {
                break;
            }
        }

        // if necessary, allocate new character buffer
        if (sharedCh == null || sharedCh.length < charPos + 1) {
            sharedCh = new char[charPos + 6];
        }

        // Store the length
        sharedCh[0] = (char) charPos;

        // fill up buffer from its end towards the start
        charPos = sharedCh.length;

        do {
            q = value / radix;
            // Remainders of a non-positive value are zero or negative, so they are negated; values
            // above 9 become 'a'..'z' for radixes over 10.
            r = -(value % radix);
            if (r > 9) {
                sharedCh[--charPos] = (char) ('a' + (r - 10));
            } else {
                sharedCh[--charPos] = (char) ('0' + r);
            }
            value = q;
        } while (value != 0);

        if (isNegative) {
            sharedCh[--charPos] = '-';
        } else {
            if( neddSign)
                sharedCh[--charPos] = '+';
        }

        return sharedCh;
    }

    public static void drawChars(Canvas canvas,char[] data, int x, int y,Paint paint) {
        // Draws only the tail chars: data[0] gives the count and the start is that far from the
        // array end.
        canvas.drawText(data, data.length - data[0], data[0], x, y, paint);
    }

    public static void drawChars(Canvas canvas,char[] data, int x, int y, int dw, int dh, Bitmap font) {
        int length = data[0];
        int offset = data.length - length;
        for (int i = 0; i < length; i++) {
            // Each char minus '0' selects a frame of the font bitmap, so digits 0-9 draw frames
            // 0-9, laid out left to right dw apart.
            Graphics.DrawSprite(canvas,null, font, x, y, dw, dh, data[offset + i] - '0', 0);
            x += dw;
        }
    }

    public static char[] connect (char[] data1, char[] data2, char[] dest) {

        int len1 = data1[0];
        int len2 = data2[0];
        // The joined text is data1's chars followed by data2's at the end of dest; "12" and "3"
        // give length 3 and tail "123". A dest that is too small is replaced.
        int length = len1 + len2;
        if (dest == null || dest.length < length + 1) {
            dest = new char[length + 5];
        }

        System.arraycopy(data1, data1.length - len1, dest, dest.length - length, len1);
        System.arraycopy(data2, data2.length - len2, dest, dest.length - length + len1, len2);

        dest[0] = (char) length;
        return dest;
        
    }

    public static Bitmap[] createBitmapsUseWH(Bitmap bitmap, int dw, int dh) {
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Column and row counts round up, so width 100 with dw 30 gives 4 columns and the last is
        // 10 pixels wide.
        int col = (width + dw - 1) / dw;
        int row = (height + dh - 1) / dh;
        Bitmap[] create = new Bitmap[col * row];
        for (int x = 0; x < width; x += dw) {
            for (int y = 0; y < height; y += dh) {
                // Tiles are stored row by row: index is column plus row times col.
                create[x / dw + y / dh * col] =  Bitmap.createBitmap(bitmap, x, y, Math.min(width - x, dw), Math.min(height - y, dh));
            }
        }
        return create;
    }

    public static Bitmap[] createBitmapsUseColRow(Bitmap bitmap, int col, int row) {

        // The integer division can leave a remainder; width 100 in 3 columns gives tiles 33 wide
        // and 4 columns, the last 1 pixel wide.
        int width = bitmap.getWidth() / col;
        int height = bitmap.getHeight() / row;
        return createBitmapsUseWH(bitmap, width, height);
    }

    public static byte[] convertTxtToBytes(String fileName) {
        byte[] bs = null;
        InputStream is = getInputStreamFromAssets(fileName,false);
        try {
            // The whole asset is read in one call, sized by available().
            bs = new byte[is.available()];
            is.read(bs, 0, bs.length);
            is.close();
        } catch (IOException e) {
            System.out.println(fileName + ",convertTxtToBytes error");
            e.printStackTrace();
        }
        return bs;
    }

    public static String getUTFTxtMethod(String fileName){
        String utf8TxtContent = null;
        byte[] mBytes = convertTxtToBytes(fileName);

        try {
            utf8TxtContent = new String(mBytes,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return utf8TxtContent;

    }





    /**
     * <p>
     * Funciton: 寻找utf-8格式的txt文档中的元素.
     * </p>
     * @param fileName
     * @return Vector<String>
     */
    public static Vector<String> getElements(String fileName,String pattern){
        StringBuffer mStringBuffer = new StringBuffer(getUTFTxtMethod(fileName));
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mStringBuffer.toString());
        Vector<String> content = new Vector<String>();
        while (m.find()) {
            // Only capture group 4 of each match is kept, so the pattern must have at least four
            // groups or Matcher.group throws.
            content.add(m.group(4));
        }
        return content;
    }

    /**
     * 得到转动的偏移量，(结果为正时为逆时针方向,否则为顺时针方向).
     * @param angle0
     * @param angle1
     * @return
     */
    public static int getRotateOffset(int angle0, int angle1)
    {
        int update0 = Tools.pinAngle(angle0);
        int update1 = Tools.pinAngle(angle1);

        // Both directions are measured in 0-360; the shorter one wins. From 350 to 10 gives 20,
        // counterclockwise. From 10 to 350 gives -20, clockwise. A tie at 180 returns +180.
        int rotate0 = Tools.pinAngle(update1 - update0);
        int rotate1 = Tools.pinAngle(update0 - update1);

        return rotate0 > rotate1 ? -rotate1 : rotate0;

    }


	public static void recycleBitmap(Bitmap b)
	{
		if(b!=null&&!b.isRecycled())
		{
			b.recycle();
		}
	}

	/**
	 * Walks the view tree depth first and recycles each bitmap held by an ImageView drawable or a
	 * background; any other holder of the same Bitmap can no longer draw it.
	 */
	public static void recycleBitmapFromView(View v) {

		   if (null == v) {
		             return;
		       }
		        if (v instanceof ViewGroup) {
		          ViewGroup vg = (ViewGroup) v;
		         for (int i = 0; i < vg.getChildCount(); i++) {
		               recycleBitmapFromView(vg.getChildAt(i));
		            }
		        }

            Drawable d[] = new Drawable[2];

		        if (v instanceof ImageView) {
		            d[0] =((ImageView) v).getDrawable();
		        }
		        d[1] = v.getBackground();

		        for (int i = 0; i < d.length; i++) {
		            if (d[i] instanceof BitmapDrawable) {
		                BitmapDrawable bd = (BitmapDrawable) d[i];

		                Bitmap bm = bd.getBitmap();
		                if (bm != null && !bm.isRecycled()) {
		                	bm.recycle();
		                }
		            }
		            d[i] = null;

		      }

		        if(v!=null)
				{
					v.destroyDrawingCache();
				}
		}


	
	public static boolean isInRect(
		int vx,int vy,int vw,int vh,
		int rx,int ry,int rw,int rh) {
		
		// Containment is inclusive: a box flush with the outer edges counts as inside.
		if(vx<rx||vy<ry)return false;
		else if(vx+vw>rx+rw||vy+vh>ry+rh)return false;
		return true;
	}
	public static boolean isOutRect(
			int vx,int vy,int vw,int vh,
			int rx,int ry,int rw,int rh) {
		
		// Touching edges count as outside, which matches the strict test in rectCollides.
		return vx >= rx+rw || vy >= ry+rh || vx+vw <= rx || vy+vh <= ry;
	}

	public static Bitmap createScaleBitmap(String filename,int dstWidth,int dstHeight){
		
		Bitmap oldBitmap = Image.createBitmapFromAssets(filename);
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(oldBitmap, dstWidth, dstHeight, oldBitmap.hasAlpha());
		// createScaledBitmap can return the same object when no scaling is needed, so the source
		// is recycled only when a new bitmap was made.
		if (oldBitmap != scaleBitmap) {
			oldBitmap.recycle();
		}
		return scaleBitmap;
	}
	
	public static Bitmap createScaleBitmap(String filename ,float sx,float sy){
		Bitmap oldBitmap = Image.createBitmapFromAssets(filename);
		// The result is the source size times the factor, truncated: width 200 with sx 0.5 gives
		// 100.
		int dstWidth = (int)(oldBitmap.getWidth() * 1000 * sx / 1000);
		int dstHeight = (int)(oldBitmap.getHeight() * 1000 * sy / 1000);
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(oldBitmap, dstWidth, dstHeight, oldBitmap.hasAlpha());
		if (oldBitmap != scaleBitmap) {
			oldBitmap.recycle();
		}
		return scaleBitmap;
	}
	

   /**
     * 判断两个矩形是否相交
     * @return true if the rectangles overlap
     */
    public static boolean intersect(Rect ra,Rect rb) {
    	
    	// Strict comparisons, so rectangles that only share an edge do not intersect.
    	return ra.left < rb.right & rb.left < ra.right
    			&& ra.top < rb.bottom & rb.top < ra.bottom ;
    }
    
    public static void joinRect(Rect dst,Rect ra, Rect rb) {
    	
    	int left,top,right,bottom;
    	
    	//两个矩形都处理无效先
		if (ra.width()==0||ra.height()==0){
			dst.set(rb);
			return;
		}
		if (rb.width()==0||rb.height()==0){
			dst.set(ra);
			return;
		}
		
		
		// All four bounds are computed before dst is set, so dst may be the same object as ra or
		// rb.
		left = Math.min(ra.left,rb.left );
		top = Math.min(ra.top,rb.top );
		right = Math.max(ra.right,rb.right );
		bottom = Math.max(ra.bottom,rb.bottom);
		
		dst.set(left,top,right,bottom);
    }

}
