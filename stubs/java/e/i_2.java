// Stand-in for the shrunk appcompat context-available listener that the activity adds.
package e;

public final class i_2 {
    public final j_2 activity;

    public i_2(j_2 activity) {
        this.activity = activity;
    }
}
