// Stand-in for the Gprinter SDK's GpCom (com.gprinter.command): the result codes the print
// service answers (as ordinals, SUCCESS first) and their texts.
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS,
        PORT_IS_NOT_OPEN,
        INVALID_DATA
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case PORT_IS_NOT_OPEN:
                return "端口未打开";
            case INVALID_DATA:
                return "数据无效";
            default:
                return code.name();
        }
    }
}
