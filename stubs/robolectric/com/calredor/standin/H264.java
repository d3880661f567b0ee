// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: the video a
// camera sends, as a tiny H.264 Annex-B stream written here (Baseline, 176x144): a key frame is
// SPS + PPS + an IDR picture of uncompressed (I_PCM) macroblocks showing a moving gradient, the
// frames between are P pictures whose macroblocks are all skipped.
package com.calredor.standin;

import java.io.ByteArrayOutputStream;

public final class H264 {

    public static final int WIDTH = 176;
    public static final int HEIGHT = 144;
    private static final int MBS = (WIDTH / 16) * (HEIGHT / 16);

    private H264() {
    }

    /** Frame n of a stream with a key frame every gop frames. */
    public static byte[] frame(int n, int gop) {
        int inGop = n % gop;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (inGop == 0) {
            nal(out, 3, 7, sps());
            nal(out, 3, 8, pps());
            nal(out, 3, 5, idr(n / gop, n));
        } else {
            nal(out, 2, 1, skipped(inGop));
        }
        return out.toByteArray();
    }

    /** Brightness (Y) of pixel x, y in the picture of frame n: a gradient that moves 4 steps a frame. */
    static int luma(int x, int y, int n) {
        return 16 + ((x + y + 4 * n) % 200);
    }

    public static boolean isKeyFrame(int n, int gop) {
        return n % gop == 0;
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66);          // profile_idc: Baseline
        b.u(8, 0xC0);        // constraint_set0/1 flags
        b.u(8, 21);          // level_idc 2.1
        b.ue(0);             // seq_parameter_set_id
        b.ue(0);             // log2_max_frame_num_minus4
        b.ue(2);             // pic_order_cnt_type
        b.ue(1);             // max_num_ref_frames
        b.u(1, 0);           // gaps_in_frame_num_value_allowed_flag
        b.ue(WIDTH / 16 - 1);
        b.ue(HEIGHT / 16 - 1);
        b.u(1, 1);           // frame_mbs_only_flag
        b.u(1, 1);           // direct_8x8_inference_flag
        b.u(1, 0);           // frame_cropping_flag
        b.u(1, 0);           // vui_parameters_present_flag
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);             // pic_parameter_set_id
        b.ue(0);             // seq_parameter_set_id
        b.u(1, 0);           // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);           // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);             // num_slice_groups_minus1
        b.ue(0);             // num_ref_idx_l0_default_active_minus1
        b.ue(0);             // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);           // weighted_pred_flag
        b.u(2, 0);           // weighted_bipred_idc
        b.se(0);             // pic_init_qp_minus26
        b.se(0);             // pic_init_qs_minus26
        b.se(0);             // chroma_qp_index_offset
        b.u(1, 1);           // deblocking_filter_control_present_flag
        b.u(1, 0);           // constrained_intra_pred_flag
        b.u(1, 0);           // redundant_pic_cnt_present_flag
        return b.trailing();
    }

    private static byte[] idr(int idrId, int n) {
        Bits b = new Bits();
        b.ue(0);             // first_mb_in_slice
        b.ue(7);             // slice_type: I
        b.ue(0);             // pic_parameter_set_id
        b.u(4, 0);           // frame_num
        b.ue(idrId & 0xFFFF); // idr_pic_id
        b.u(1, 0);           // no_output_of_prior_pics_flag
        b.u(1, 0);           // long_term_reference_flag
        b.se(0);             // slice_qp_delta
        b.ue(1);             // disable_deblocking_filter_idc
        int mbw = WIDTH / 16;
        for (int mb = 0; mb < MBS; mb++) {
            b.ue(25);        // mb_type: I_PCM
            b.align();
            int mx = (mb % mbw) * 16;
            int my = (mb / mbw) * 16;
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    b.u(8, luma(mx + x, my + y, n));
                }
            }
            for (int i = 0; i < 128; i++) {
                b.u(8, i < 64 ? 110 + (mb % 40) : 146 - (mb % 40));
            }
        }
        return b.trailing();
    }

    private static byte[] skipped(int frameNum) {
        Bits b = new Bits();
        b.ue(0);             // first_mb_in_slice
        b.ue(5);             // slice_type: P
        b.ue(0);             // pic_parameter_set_id
        b.u(4, frameNum & 15); // frame_num
        b.u(1, 0);           // num_ref_idx_active_override_flag
        b.u(1, 0);           // ref_pic_list_modification_flag_l0
        b.u(1, 0);           // adaptive_ref_pic_marking_mode_flag
        b.se(0);             // slice_qp_delta
        b.ue(1);             // disable_deblocking_filter_idc
        b.ue(MBS);           // mb_skip_run: every macroblock
        return b.trailing();
    }

    /** Start code, NAL header, then the payload with emulation prevention bytes. */
    private static void nal(ByteArrayOutputStream out, int refIdc, int type, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte value : rbsp) {
            int v = value & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur;
        private int count;

        void u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | (int) ((value >> i) & 1);
                if (++count == 8) {
                    out.write(cur);
                    cur = 0;
                    count = 0;
                }
            }
        }

        void ue(long value) {
            long x = value + 1;
            int len = 64 - Long.numberOfLeadingZeros(x);
            u(len - 1, 0);
            u(len, x);
        }

        void se(long value) {
            ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
