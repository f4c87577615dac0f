// Stand-in for the shrunk appcompat saved-state provider registered under "androidx:appcompat".
package K;

public final class a_2 {
    public final e.j_2 activity;

    public a_2(e.j_2 activity) {
        this.activity = activity;
    }
}
