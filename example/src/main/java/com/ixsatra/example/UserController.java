/*
 * Exposes save, batch save, get, delete and query endpoints under /users. Each one passes its
 * request-bound arguments to UserService and wraps the result in a reply started by outer().
 * Queries reuse a User as the filter. List and page also pass a sort field and a direction on to
 * the service.
 */
package com.ixsatra.example;

import com.ixsatra.framework.web.mvc.BaseMVCController;
import com.ixsatra.framework.web.mvc.Msg;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户接口: every reply is a JSONOuter message.
 */
@RestController
@RequestMapping("/users")
public class UserController extends BaseMVCController {

    @Autowired
    private UserService userService;

    /**
     * Inserts without an id, else updates; the request names createBy and lastModifiedBy.
     */
    @PostMapping("/save")
    public Msg save(User user) {
        // Set on every save, updates included. The example test shows that an update still leaves
        // the stored create date as it was.
        Date now = new Date();
        user.setCreateDate(now);
        user.setLastModifiedDate(now);
        userService.save(user);
        // The reply carries the saved user, including the 32-character id that an insert got,
        // which the test reads from $.data.id.
        return outer().data(user);
    }

    @PostMapping("/saveBatch")
    public Msg saveBatch(@RequestBody List<User> users) {
        // The message is built from the count the service returns: two users give "2 saved".
        return outer().successMsg(userService.saveBatch(users) + " saved");
    }

    /**
     * Readable from any origin.
     */
    @GetMapping("/get")
    public Msg get(String id) {
        // Called before the reply is built; the example test sees Access-Control-Allow-Origin: *
        // on this endpoint.
        isApi();
        return outer().data(userService.getById(id));
    }

    @PostMapping("/delete")
    public Msg delete(String id) {
        userService.deleteById(id);
        return outer().successMsg("deleted");
    }

    @PostMapping("/deleteByIds")
    public Msg deleteByIds(String[] ids) {
        // Spring splits one comma-separated ids value into the array, so "a,b" removes two users
        // and replies "2 deleted".
        return outer().successMsg(userService.deleteByIds(ids) + " deleted");
    }

    @GetMapping("/count")
    public Msg count(User filter) {
        return outer().data(userService.getCountBy(filter));
    }

    @GetMapping("/list")
    public Msg list(User filter, String sort, String dir) {
        // The test shows that a field of "a g;e" with DESC still sorts by age descending.
        return outer().list(userService.findList(filter, sort, dir));
    }

    @GetMapping("/page")
    public Msg page(User filter, @RequestParam(defaultValue = "1") int pageNo,
            @RequestParam(defaultValue = "10") int pageSize, String sort, String dir) {
        // pageNo defaults to 1 and pageSize to 10. Page 2 of size 2 over five rows returns the
        // third and fourth rows.
        return outer().page(userService.findPage(filter, pageNo, pageSize, sort, dir));
    }
}
