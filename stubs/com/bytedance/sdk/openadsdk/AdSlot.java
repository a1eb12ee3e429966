/* Stand-in for the ByteDance ad SDK's ad request (AdSlot and its Builder): the position, size and bid asked for. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final boolean autoPlay;
    private final int adCount;
    private final String bid;
    private final float width;
    private final float height;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        autoPlay = b.autoPlay;
        adCount = b.adCount;
        bid = b.bid;
        width = b.width;
        height = b.height;
    }

    /**
     * Only the code id can be read back here. The real AdSlot also has getters for its count, size
     * and bid.
     */
    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private boolean autoPlay;
        private int adCount = 1;
        private String bid;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
