package stat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Class for doing simple statistic work on a list of real numbers. The
 * statistics are obtained by normal methods.
 * 
 */

public class BasicStat {

	private double[] values;

	private int count;

	// max and min value
	private double max;

	private double min;
	
	private Map<Double, Double> cumFreq = null;

	/**
	 * Sorts the shared data array in place. Returns the share of values at or below the given
	 * value, as a percent. For values {1,2,3,4}, an input of 2 gives 50.0. Returns 100.0 when the
	 * value equals the maximum and -1.0 outside [min, max].
	 */
	public double getPercentile(double value) {
		Arrays.sort(values);
		
		if (value >= min && value <= max) {
			for (int i = 0; i < values.length; i++) {
				if (value < values[i])
					return (100.0 * i / values.length);
			}
			return 100.0;
		} else
			return -1.0;
	}

	public BasicStat(List<Double> values) {

		this.count = values.size();
		this.values = new double[values.size()];

		for (int i = 0; i < this.count; i++) {
			this.values[i] = values.get(i).doubleValue();
		}

		setMinMax();
	}

	public BasicStat(Collection<Double> c) {

		this.values = new double[c.size()];
		this.count = c.size();

		int i = 0;
		for (double val : c) {
			values[i] = val;
			i++;
		}

		setMinMax();
	}

	public BasicStat(double[] values) {

		this.count = values.length;
		// Keeps the caller's array rather than a copy, so the sorting and normalizing methods
		// change the caller's data too.
		this.values = values;

		setMinMax();
	}

	/**
	 * Initialize a statistical class.
	 * 
	 * @param values
	 *            values to analyze
	 */
	public BasicStat(int[] values) {
		this.count = values.length;
		this.values = new double[values.length];

		for (int i = 0; i < this.count; i++) {
			this.values[i] = (double) values[i];
		}

		setMinMax();
	}

	/**
	 * Computes min and max for values of data set
	 */
	private void setMinMax() {
		// Reads the first element, so an empty data set throws ArrayIndexOutOfBoundsException,
		// here and in every constructor that calls this.
		double min = values[0];
		double max = values[0];

		for (int i = 0; i < count; i++) {
			if (values[i] > max)
				max = values[i];
			if (values[i] < min)
				min = values[i];
		}
		this.max = max;
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

	public double mean() {
		if (this.values.length <= 0) {
			System.out.println("Cannot built mean of a empty data set!!!");
			// Ends the whole JVM on an empty data set instead of throwing an exception.
			System.exit(0);
		}

		double totcount = 0.0;
		for (double val : values)
			totcount += val;

		return (totcount / this.count);
	}

	public double stdDevP() {
		// Only prints a message and goes on computing. With count 0, mean() exits the JVM.
		if (count <= 1) {
			System.out
					.println("Cannot built standard deviation of a empty data set!!!");
		}

		double mean = mean();
		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		return (Math.sqrt(sum / count));
	}

	public double stdDev() {
		// A single value has no spread. Without this early return the divisor count - 1 would be
		// zero.
		if (count == 1)
			return 0.0;

		double mean = mean();
		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		return (Math.sqrt(sum / (count - 1.0)));
	}

	public double stdDevP(double mean) {
		if (count <= 1) {
			System.out
					.println("Cannot built standard deviation of a empty data set!!!");
		}

		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		return (Math.sqrt(sum / count));
	}

	public double variance() {
		if (count <= 1) {
			System.out
					.println("Cannot built standard deviation of a empty data set!!!");
		}

		double mean = mean();
		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		// Divides by count - 1 (sample variance), while varianceP divides by count. With count 1
		// this gives 0/0 = NaN.
		return (sum / (count - 1.0));
	}

	public double varianceP(double mean) {
		if (count <= 1) {
			System.out
					.println("Cannot built standard deviation of a empty data set!!!");
		}

		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		return (sum / count);
	}

	public double stdDev(double mean) {
		if (count <= 1) {
			System.out
					.println("Cannot built standard deviation of a empty data set!!!");
		}

		double sum = 0.0;

		for (double val : values)
			sum += Math.pow(val - mean, 2.0);

		return (Math.sqrt(sum / (count - 1.0)));
	}

	public int count() {
		return count;
	}

	/**
	 * Obtain the percentile.
	 * 
	 * @param percentile - the percentile in the range (0,100)
	 */
	public double percentile(double percentile) {
		Arrays.sort(values);
		// For percentile 50 and count 10 the ranks are 4 and 5, so the result is the average of
		// the 5th and 6th sorted values. A percentile of 0, or a small one, makes rank1 negative,
		// and 100 makes rank2 equal count, so both go outside the array.
		int rank1 = (int) (percentile * count / 100.0 - 1.0);
		int rank2 = (int) (percentile * count / 100.0);
		return ((values[rank1] + values[rank2]) / 2.0);
	}
	
	/**
	 * Get the cumulative frequency of a single value as a fraction.
	 * 
	 * @param ratio the value to compute the cumulative frequency of
	 */
	public double getCumFreq(double ratio) {
		
		// The table is built once, on the first call. Later changes from normToMean* do not
		// rebuild it. Duplicate values keep the fraction of their last position, so {1,1,2} maps 1
		// to 2/3. A value that is not in the data gives null, and unboxing that null throws
		// NullPointerException.
		if( cumFreq == null ) {
			cumFreq = new Hashtable<Double, Double>();
			Arrays.sort(values);
			for (int i=0 ; i <count; i++) {
			    cumFreq.put(values[i], (((double)i+1) / (double)count));
			}
			return cumFreq.get(ratio);
		} else
		    return cumFreq.get(ratio);
    }
	
	/* (non Javadoc)
	 * Get frequencie of values in a range 
	 * including borders 
	 */
	public int freqRange(double lower, double upper) {
		int cou = 0;
		for (double val:values) {
			if(val>=lower&&val<=upper)
			    cou++;
		}
		return cou;
	}
	
	/* (non Javadoc)
	 * Get frequencie of values in a range 
	 * excluding borders 
	 */
	public int freqRangeEx(double lower, double upper) {
		int cou = 0;
		for (double val:values) {
			if(val>lower&&val<upper)
			    cou++;
		}
		return cou;
	}
	
	public double getSum() {
		double sum = 0;
		for (double c : values) sum+=c;
		return sum;
	}

	/**
	 * Get a histogram of the data set
	 * 
	 * @param nrBins
	 *            the number of bins to use
	 */
	public double[][] getHistogram(int nrBins) {
		double range = max - min;
		
		// All values are equal, so a single bin at that value holds the whole count and no
		// division by a zero step happens.
		if(range == 0) {
			double[][] nVal = new double[1][2];
			nVal[0][0] = max;
			nVal[0][1] = count;
			return nVal;
		}
		
		double step = range / (double) nrBins;

		double[][] nVal = new double[nrBins + 1][2];

		int count = 0;
		int index = 0;
		int control = 0;
		// Floating-point stepping can stop before reaching max. The upper bound of each bin is
		// exclusive, so max is counted only if an extra bin is reached.
		for (double i = min; i <= max; i = i + step) {
			count = 0;
			control = control + 1;

			for (int j = 0; j < values.length; j++) {
				if (values[j] >= i && values[j] < i + step)
					count++;
			}

			nVal[index][0] = i + step / 2.0;
			nVal[index][1] = (double) count;
			index++;
		}

		// The last row is filled only when the loop ran exactly nrBins times. Otherwise it keeps
		// its zero center.
		if (nrBins == control)
			nVal[nrBins][0] = max + step / 2.0;

		return nVal;
	}

	/**
	 * Normalize the data set to mean of zero.
	 */
	public void normToMeanNull() {
		double mean = mean();
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i] - mean;
		}
		setMinMax();
	}
	

	/**
	 * Normalize the data set to mean of one.
	 */
	public void normToMeanOne() {
		double mean = mean();
		for (int i = 0; i < values.length; i++) {
			// A mean of zero gives infinite or NaN values.
			values[i] = values[i] / mean;
		}
		setMinMax();
	}
	

	/**
	 * Return pointer to data set.
	 */
	public double[] getData() {
		return values;
	}

}
