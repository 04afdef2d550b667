package com.unicom.xw08.csjpatch;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2132017155;
    }
}
