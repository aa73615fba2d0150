/*
 * Declares six parameterless methods returning doubles, in three named pairs.
 */
package viewer.egn;

public interface EgnInterfaceShape {

		public double sx();
		public double sy();
		public double ex();
		public double ey();
	
		public double cx();
		public double cy();		
}
