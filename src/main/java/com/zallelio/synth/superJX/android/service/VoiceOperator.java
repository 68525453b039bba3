/*
 * Mutable holder of twenty-one int parameters for one operator, each read and written through its
 * own getter and setter with no validation or side effects. A new instance reports zero for every
 * parameter until its setter is called. Nothing in the class relates one field to another, so
 * callers must keep any ranges or combinations consistent themselves.
 */
package com.zallelio.synth.superJX.android.service;

/**
 * One Operator for a Voice
 */
public class VoiceOperator
{
	/**
	 * Four rate values, numbered 1 to 4 in their names; each is stored exactly as given, with no
	 * range limit.
	 */
	private int egR1;
	private int egR2;
	private int egR3;
	private int egR4;

	/**
	 * Four level values, paired by number with the rates above; like them, any int is accepted.
	 */
	private int egL1;
	private int egL2;
	private int egL3;
	private int egL4;

	/**
	 * The break point, plus a separate depth and curve for each of the left and right sides; the
	 * two sides are stored independently and never mirrored.
	 */
	private int scaleBreakPoint;
	private int scaleLeftDepth;
	private int scaleRightDepth;
	private int scaleLeftCurve;
	private int scaleRightCurve;

	private int oscMode;
	private int oscDetune;
	private int oscRateScale;

	/**
	 * Coarse and fine frequency are kept as two separate ints; this class never combines them into
	 * one value.
	 */
	private int freqCoarse;
	private int freqFine;
	/**
	 * Sensitivities and output level get no default other than Java's zero.
	 */
	private int keyVelocitySens;
	private int ampModSens;
	private int outLevel;

	/**
	 * Each getter returns its stored field directly and each setter overwrites it. For example,
	 * setEgR1(99) followed by getEgR1() gives 99, and negative values are kept as well.
	 */
	public int getEgR1()
	{
		return egR1;
	}

	public void setEgR1(int egR1)
	{
		this.egR1 = egR1;
	}

	public int getEgR2()
	{
		return egR2;
	}

	public void setEgR2(int egR2)
	{
		this.egR2 = egR2;
	}

	public int getEgR3()
	{
		return egR3;
	}

	public void setEgR3(int egR3)
	{
		this.egR3 = egR3;
	}

	public int getEgR4()
	{
		return egR4;
	}

	public void setEgR4(int egR4)
	{
		this.egR4 = egR4;
	}

	public int getEgL1()
	{
		return egL1;
	}

	public void setEgL1(int egL1)
	{
		this.egL1 = egL1;
	}

	public int getEgL2()
	{
		return egL2;
	}

	public void setEgL2(int egL2)
	{
		this.egL2 = egL2;
	}

	public int getEgL3()
	{
		return egL3;
	}

	public void setEgL3(int egL3)
	{
		this.egL3 = egL3;
	}

	public int getEgL4()
	{
		return egL4;
	}

	public void setEgL4(int egL4)
	{
		this.egL4 = egL4;
	}

	public int getScaleBreakPoint()
	{
		return scaleBreakPoint;
	}

	public void setScaleBreakPoint(int scaleBreakPoint)
	{
		this.scaleBreakPoint = scaleBreakPoint;
	}

	public int getScaleLeftDepth()
	{
		return scaleLeftDepth;
	}

	public void setScaleLeftDepth(int scaleLeftDepth)
	{
		this.scaleLeftDepth = scaleLeftDepth;
	}

	public int getScaleRightDepth()
	{
		return scaleRightDepth;
	}

	public void setScaleRightDepth(int scaleRightDepth)
	{
		this.scaleRightDepth = scaleRightDepth;
	}

	public int getScaleLeftCurve()
	{
		return scaleLeftCurve;
	}

	public void setScaleLeftCurve(int scaleLeftCurve)
	{
		this.scaleLeftCurve = scaleLeftCurve;
	}

	public int getScaleRightCurve()
	{
		return scaleRightCurve;
	}

	public void setScaleRightCurve(int scaleRightCurve)
	{
		this.scaleRightCurve = scaleRightCurve;
	}

	public int getOscMode()
	{
		return oscMode;
	}

	public void setOscMode(int oscMode)
	{
		this.oscMode = oscMode;
	}

	public int getOscDetune()
	{
		return oscDetune;
	}

	public void setOscDetune(int oscDetune)
	{
		this.oscDetune = oscDetune;
	}

	public int getOscRateScale()
	{
		return oscRateScale;
	}

	public void setOscRateScale(int oscRateScale)
	{
		this.oscRateScale = oscRateScale;
	}

	public int getFreqCoarse()
	{
		return freqCoarse;
	}

	public void setFreqCoarse(int freqCoarse)
	{
		this.freqCoarse = freqCoarse;
	}

	public int getFreqFine()
	{
		return freqFine;
	}

	public void setFreqFine(int freqFine)
	{
		this.freqFine = freqFine;
	}

	public int getKeyVelocitySens()
	{
		return keyVelocitySens;
	}

	public void setKeyVelocitySens(int keyVelocitySens)
	{
		this.keyVelocitySens = keyVelocitySens;
	}

	public int getAmpModSens()
	{
		return ampModSens;
	}

	public void setAmpModSens(int ampModSens)
	{
		this.ampModSens = ampModSens;
	}

	public int getOutLevel()
	{
		return outLevel;
	}

	/**
	 * Like every other setter, this neither clamps nor notifies, so a changed level is seen only
	 * by later getOutLevel calls.
	 */
	public void setOutLevel(int outLevel)
	{
		this.outLevel = outLevel;
	}
}
