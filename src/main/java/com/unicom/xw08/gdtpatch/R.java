package com.unicom.xw08.gdtpatch;

public final class R {
    public static final class xml {
        private xml() {
        }

        public static final int gdt_file_path = 2132017157;
    }

    private R() {
    }
}
