/*
 * Checks Binomial's negative-binomial, coefficient, factorial and hypergeometric helpers on small
 * cases that can be worked by hand, including where a term must be zero.
 */
package stat;

import static org.junit.Assert.*;

import org.junit.Test;

public class BinomialTest {

	@Test
	public void negativeBinomial() {
		// C(2,1) * 0.5^2 * 0.5
		assertEquals(0.25, Binomial.negBinomial(0.5, 2, 1), 1e-12);
		// With no failures the term is just 0.5^2, and the cumulative value sums the terms for 0
		// and 1: 0.25+0.25.
		assertEquals(0.25, Binomial.negBinomial(0.5, 2, 0), 1e-12);
		assertEquals(0.5, Binomial.cumNegBinom(0.5, 2, 1), 1e-12);
		// P(X >= 1) = 1 - P(X = 0)
		assertEquals(0.75, Binomial.cumNegBinomRightTail(0.5, 2, 1), 1e-12);
		// the first two terms are equal
		assertEquals(1.0, Binomial.cumNegBinomRightTail(0.5, 2, 0), 1e-12);
	}

	@Test
	public void coefficientsAndFaculty() {
		assertEquals(Math.log(120), Binomial.logBinomCoeff(10, 3), 1e-12);
		assertEquals(Math.log(120), Binomial.logBinomCoeff(10, 7), 1e-12);
		// Choosing more than n gives negative infinity as a log and 0 as a plain coefficient.
		assertEquals(Double.NEGATIVE_INFINITY, Binomial.logBinomCoeff(3, 5), 0);
		assertEquals(120.0, Binomial.binomCoeff(10, 3), 1e-9);
		assertEquals(120.0, Binomial.binomCoeff(10, 7), 1e-9);
		assertEquals(0.0, Binomial.binomCoeff(3, 5), 0);
		// Choosing none gives 1.
		assertEquals(1.0, Binomial.binomCoeff(5, 0), 0);
		assertEquals(120L, Binomial.faculty(5));
		assertEquals(120.0, Binomial.facultyDouble(5), 0);
		assertEquals(Math.log(120), Binomial.logFaculty(5), 1e-12);
	}

	@Test
	public void hyperGeometric() {
		// C(4,2) * C(6,1) / C(10,3)
		assertEquals(0.3, Binomial.hyperGeometric(10, 4, 3, 2), 1e-12);
		// Three successes cannot be drawn when only 2 exist.
		assertEquals(0.0, Binomial.hyperGeometric(10, 2, 3, 3), 0);
		// Up to 1 success: 20/120 + 60/120 = 2/3; from 2 upward: 36/120 + 4/120 = 1/3.
		assertEquals(2/3.0, Binomial.cumHyperGeometric(10, 4, 3, 1), 1e-12);
		assertEquals(1/3.0, Binomial.cumHyperGeometricRightTail(10, 4, 3, 2), 1e-12);
		assertEquals(1.0, Binomial.cumHyperGeometric(10, 4, 3, 3), 1e-12);
	}
}
