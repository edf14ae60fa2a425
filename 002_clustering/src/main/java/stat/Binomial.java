package stat;

/**
 * This class contains functions for binomial statistics
 */
public class Binomial {

    /**
     * Compute the cumulative negative binomial distribution
     * 
     * @param probability probability to pick a success
     * @param success number of successes
     * @param failure number of failures
     */
    public static double cumNegBinom(double probability, int success,
	    int failure) {

	double pval = 0.0;
	for (int i = 0; i <= failure; i++) {

	    pval = pval + negBinomial(probability, success, i);

	}
	return (pval);
    }

    /**
     * Compute the right tail of the negative binomial distribution
     * 
     * @param probability probability to pick a success
     * @param success number of successes
     * @param failure number of failures
     */
    public static double cumNegBinomRightTail(double probability, int success,
	    int failure) {

	double pval = 0.0;
	double precision = 0.000000000000001;
	// Sums the tail starting at failure itself, so the term P(X = failure) is included.
	double pold = negBinomial(probability, success, failure);
	pval = pold;
	boolean check = true;
	int stop = 10000000;
	int count = 0;

	// Stops when the terms no longer rise and one is below 1e-15, or after 10,000,000 terms, so
	// equal terms near the mode do not end the sum.
	while (check && (count < stop)) {
	    count++;
	    double pnew = negBinomial(probability, success, failure + count);
	    if (pnew <= pold && pnew < precision)
		check = false;
	    pval = pval + pnew;
	    pold = pnew;
	}
	return (pval);
    }

    /**
     * Compute the negative binomial
     * 
     * @param probability probability of success
     * @param success number of successes
     * @param failure number of failures
     * @return p-value
     */
    public static double negBinomial(double probability, int success,
	    int failure) {
	// Works in log space so that large counts do not overflow before exp(). A probability of 0 or
	// 1 gives log(0) = -infinity.
	double firstterm = success * Math.log(probability);
	double secterm = failure * Math.log(1.0 - probability);
	return Math.exp(logBinomCoeff(success + failure - 1, success - 1)
		+ firstterm + secterm);
    }

    /**
     * Calculated log of coefficient of Binomialformula
     */
    public static double logBinomCoeff(int over, int under) {

	// the coefficient is zero here, so its log is negative infinity
	if (under > over)
	    return (Double.NEGATIVE_INFINITY);
	// Loops over the smaller of under and over - under. For C(10,3) that means ln(8*9*10) - ln(3!)
	// = ln 120.
	if (under < (over - under)) {
	    // compute first term
	    double first = 0.0;
	    double second = 0.0;
	    for (int i = over - under + 1; i <= over; i++) {
		first = first + Math.log((double) i);
	    }
	    // compute second term
	    for (int i = 1; i <= under; i++) {
		second = second + Math.log((double) i);
	    }

	    return (first - second);

	} else {

	    // compute first term
	    double first = 0.0;
	    double second = 0.0;
	    for (int i = under + 1; i <= over; i++) {
		first = first + Math.log((double) i);
	    }
	    // compute second term
	    for (int i = 1; i <= (over - under); i++) {
		second = second + Math.log((double) i);
	    }

	    return (first - second);
	}

    }

    /**
     * Calculate coefficient of Binomialformula
     * 
     * @return double binomial coefficient
     */
    public static double binomCoeff(int over, int under) {

	// With no explicit zero case, under 0 gives an empty product of 1 in both branches.
	if (under > over)
	    return (0.0);
	if (under == 0)
	    return (1.0);
	// The product is in doubles and can overflow to infinity for large arguments, while
	// logBinomCoeff does not.
	if (under < (over - under)) {

	    // compute first term
	    double first = 1.0;
	    double second = 1.0;
	    for (int i = over - under + 1; i <= over; i++) {
		first = first * (double) i;
	    }
	    // compute second term
	    for (int i = 1; i <= under; i++) {
		second = second * (double) i;
	    }

	    return (first / second);

	} else {

	    // compute first term
	    double first = 1.0;
	    double second = 1.0;
	    for (int i = under + 1; i <= over; i++) {
		first = first * (double) i;
	    }
	    // compute second term
	    for (int i = 1; i <= (over - under); i++) {
		second = second * (double) i;
	    }

	    return (first / second);
	}

    }

    /**
     * Obtain probability for a hypergeometric distribution. In the context of
     * GO-enrichment: populationSize represents
     * |the set of all genes| successinpopulation represents |the set of all
     * genes with the GO-term:X| samples represents |the set of up- or
     * down-regulated genes| successesdraws represents |the set of up- or
     * down-regulated genes with GO-term X|
     * 
     * @param populationSize total number of balls
     * @param successInPopulation total number of successes
     * @param numberDraws number of total draws
     * @param successesDraws number of successes in draws
     * @return probability of successesDraws in balls drawn
     */
    public static double hyperGeometric(int populationSize,
	    int successInPopulation, int numberDraws, int successesDraws) {

	// When successesDraws is larger than successInPopulation, the log coefficient is -infinity, so
	// exp gives exactly 0 for impossible counts.
	double firstterm = logBinomCoeff(successInPopulation, successesDraws);
	double secterm = logBinomCoeff((populationSize - successInPopulation),
		(numberDraws - successesDraws));
	double thirdterm = logBinomCoeff(populationSize, numberDraws);

	return (Math.exp(firstterm + secterm - thirdterm));
    }

    /**
     * Obtain probability for a hypergeometric distribution. In the context of
     * GO-enrichment: populationSize represents
     * |the set of all genes| successinpopulation represents |the set of all
     * genes with the GO-term:X| samples represents |the set of up- or
     * down-regulated genes| successesdraws represents |the set of up- or
     * down-regulated genes with GO-term X|
     * 
     * @param populationSize total number of balls
     * @param successInPopulation total number of successes
     * @param numberDraws number of total draws
     * @param successesDraws number of successes in draws
     * @return cumulative probability of successesDraws in balls drawn
     */
    public static double cumHyperGeometric(int populationSize,
	    int successInPopulation, int numberDraws, int successesDraws) {

	double pval = 0.0;
	for (int i = 0; i <= successesDraws; i++) {
	    pval = pval
		    + hyperGeometric(populationSize, successInPopulation,
			    numberDraws, i);

	}
	return (pval);
    }

    /**
     * Obtain probability for a hypergeometric distribution. In the context of
     * GO-enrichment: populationSize represents
     * |the set of all genes| successinpopulation represents |the set of all
     * genes with the GO-term:X| samples represents |the set of up- or
     * down-regulated genes| successesdraws represents |the set of up- or
     * down-regulated genes with GO-term X|
     * 
     * @param populationSize total number of balls
     * @param successInPopulation total number of successes
     * @param numberDraws number of total draws
     * @param successesDraws number of successes in draws
     * @return cumulative probability of successesDraws in balls drawn
     */
    public static double cumHyperGeometricRightTail(int populationSize,
	    int successInPopulation, int numberDraws, int successesDraws) {

	double pval = 0.0;
	// Adds terms from numberDraws down to successesDraws, so P(X >= successesDraws) is returned.
	for (int i = numberDraws; i >= successesDraws; i--) {
	    pval = pval
		    + hyperGeometric(populationSize, successInPopulation,
			    numberDraws, i);

	}
	return (pval);
    }

    /**
     * Compute faculty
     * 
     * @param n number for faculty
     * @return long number: n!
     */
    public static long faculty(int n) {

	long fac = 1;

	for (int i = 1; i <= n; i++) {
	    // A long overflows silently beyond 20!.
	    fac = fac * i;
	}
	return (fac);
    }

    /**
     * Compute faculty
     * 
     * @param n number for faculty
     * @return double number: n!
     */
    public static double facultyDouble(int n) {

	double fac = 1;

	for (int i = 1; i <= n; i++) {
	    // The result is finite only up to 170!, and it becomes infinity beyond that.
	    fac = fac * (double) i;
	}
	return (fac);
    }

    /**
     * Compute log of faculty
     * 
     * @param n number for faculty
     * @return ln(n!)
     */
    public static double logFaculty(int n) {

	double fac = 0;

	for (int i = 1; i <= n; i++) {
	    fac = fac + Math.log((double) i);
	}
	return (fac);
    }

}
