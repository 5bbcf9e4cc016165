package com.welnetia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the proprietary zypen_v1511 handwriting engine: a Robolectric shadow of kpenchar
 * that offers the numeral written with as many strokes as it is given, 一, 二 or 三.
 */
@Implements(kpenchar.class)
public class ShadowKpenchar {
	private static final String NUMERALS = "一二三";
	public String path;
	public boolean open;

	@Implementation
	protected int KPenInit(byte[] dbpath) {
		int n = 0;
		while (dbpath[n] != 0)
			n++;
		path = new String(dbpath, 0, n);
		open = true;
		return 0;
	}

	@Implementation
	protected void KPenUnInit() {
		open = false;
	}

	/** Strokes end with -1,0; the writing ends with -1,-1 or at the array's end. */
	@Implementation
	protected int KPenRecognize(short[] x_y_s, int num, char[] candi, char[] res, int candi_size,
			int range) {
		int strokes = 0;
		for (int i = 0; i + 1 < Math.min(num, x_y_s.length); i += 2) {
			if (x_y_s[i] == -1 && x_y_s[i + 1] == -1)
				break;
			if (x_y_s[i] == -1)
				strokes++;
		}
		if (!open || strokes < 1 || strokes > NUMERALS.length())
			return 0;
		candi[0] = NUMERALS.charAt(strokes - 1);
		return 1;
	}
}
