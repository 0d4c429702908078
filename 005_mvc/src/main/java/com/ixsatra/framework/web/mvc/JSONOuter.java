/*
 * Builds Msg responses whose MsgBody carries a list, a single object, a page or a text message.
 * Each response is sent with the status fixed when the wrapper was made, 200 by default. Every
 * builder except msg marks success true, while msg and its two shortcuts take success from the
 * caller.
 */
package com.ixsatra.framework.web.mvc;

import com.ixsatra.framework.query.generic.IGenericPage;

import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * JSON数据包装器
 */
public class JSONOuter {

    private HttpStatus httpStatus;

    /**
     * 构造函数
     * @param httpStatus 夹带于Response状态码
     */
    public JSONOuter(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * 构造函数 默认状态码为200
     */
    public JSONOuter() {
        this.httpStatus = HttpStatus.OK;
    }


    public Msg list(List<?> list, long totalCount) {
        MsgBody mb = new MsgBody();
        // Msg keeps a reference to mb, so the setters below still shape the body that gets sent.
        Msg m = new Msg(mb, httpStatus);
        mb.setList(list);
        mb.setTotalSize(totalCount);
        mb.setSuccess(true);
        return m;
    }

    public Msg list(List<?> list) {
        MsgBody mb = new MsgBody();
        Msg m = new Msg(mb, httpStatus);
        mb.setList(list);
        mb.setSuccess(true);
        return m;
    }

    public Msg data(Object data) {
        MsgBody mb = new MsgBody();
        Msg m = new Msg(mb, httpStatus);
        mb.setData(data);
        mb.setSuccess(true);
        return m;
    }

    public Msg page(List<?> list, long totalCount,long pageNo,long pageSize) {
        MsgBody mb = new MsgBody();
        Msg m = new Msg(mb, httpStatus);
        mb.setList(list);
        mb.setTotalSize(totalCount);
        mb.setPage(pageNo);
        // A pageSize of zero or less leaves totalPage unset instead of dividing by zero.
        if(pageSize>0){
            //keep total page
            long totalPage = totalCount%pageSize==0?
                    (int) Math.floor(totalCount/pageSize):
                    (int) Math.floor(totalCount/pageSize)+1;
            mb.setTotalPage(totalPage);
        }
        mb.setSuccess(true);
        return m;
    }

    /**
     * page amount output
     */
    public Msg page(IGenericPage<?>page) {
        // Unpacks the page object into the four-argument form, so both paths share one page
        // calculation.
        return page(page.getThisPageElements(),page.getTotalCount(),
                page.getPageNo(),page.getPageSize());
    }

    public Msg msg(String msg,boolean isSuccess) {
        MsgBody mb = new MsgBody();
        Msg m = new Msg(mb, httpStatus);
        mb.setMessage(msg);
        mb.setSuccess(isSuccess);
        return m;
    }

    public Msg successMsg(String msg) {
        return msg(msg,true);
    }

    public Msg failureMsg(String msg) {
        return msg(msg,false);
    }

}
