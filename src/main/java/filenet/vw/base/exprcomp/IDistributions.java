package filenet.vw.base.exprcomp;

/**
 * The random source of random() and the dist_* functions, handed to the evaluator under the
 * envData key "SimDistributions".
 */
public interface IDistributions
{
	/** A number in [0, 1). */
	double random();

	int bernoulli(double probability);

	int binomial(int trials, double probability);

	int geometric(double probability);

	int poisson(double mean);

	double beta(double shape1, double shape2, double lowerBound, double upperBound);

	double exponential(double mean);

	double gamma(double shape, double scale);

	double lognormal(double mean, double variance);

	double normal(double mean, double variance);

	double uniform(double lowerBound, double upperBound);

	double weibull(double shape, double scale);
}
