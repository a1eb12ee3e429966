package app.model3;

/** Two strings kept together: an order id and the transaction number the pay service gave it. */
public class Pair2 {
    public final String first;
    public final String second;

    public Pair2(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public static class PairBuilder {
        private String first;
        private String second;

        public PairBuilder setFirst(String first) {
            this.first = first;
            return this;
        }

        public PairBuilder setSecond(String second) {
            this.second = second;
            return this;
        }

        public Pair2 build() {
            return new Pair2(first, second);
        }
    }
}
