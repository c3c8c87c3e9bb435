/* Stand-in for the host application server's API: the sizes of a connection pool. */
package jeus.jdbc.info;

import java.io.Serializable;

public class CPInfo implements Serializable {
    private final int min;
    private final int max;
    private final int step;

    public CPInfo(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    /** The connections the pool keeps open at least. */
    public int getMin() {
        return min;
    }

    /** The connections the pool holds at most. */
    public int getMax() {
        return max;
    }

    /** How many connections the pool opens at once when it grows. */
    public int getStep() {
        return step;
    }
}
