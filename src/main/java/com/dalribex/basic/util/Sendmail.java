/*
 * Sends a notification email over SMTP through the Eml helper. send takes server, account and
 * recipient either from built-in values when the company id is "0" or from the t_basicinfo row
 * whose rid equals that id, read through t_dao. It then appends a fixed no-reply line to the body.
 */
package com.dalribex.basic.util;

import com.dalribex.web.dao.t_dao;

import java.sql.SQLException;

import org.jdiy.util.Eml;

public class Sendmail{
    String mailserver="",mail="",mailuser="",mailpwd="",table="t_basicinfo";

    //用于读取邮件服务器相关配置
    t_dao t_dao=new t_dao();
    public Sendmail(){

    }

    /* ---------------------

    发送邮件
    c_companyid 为0时使用内置邮箱配置
    titles 邮件主题
    contents 邮件内容

    ---------------------*/
    public String send(String c_companyid,String titles,String contents)
    throws SQLException{
      String c_value = "";

      try{

      // A null c_companyid throws here and ends in the catch, so send returns "".
      if(c_companyid.equals("0")) {

        mailserver="smtp.163.com";
        mail="admin@mailhost.example";
        mailuser="mailer@mailhost.example";
        mailpwd="MAIL_PASSWORD_PLACEHOLDER";

      }else{

        mailserver=t_dao.getValue(table,"rid=?","c_mailserv",c_companyid);
        mail=t_dao.getValue(table,"rid=?","c_email",c_companyid);
        mailuser=t_dao.getValue(table,"rid=?","c_mailuser",c_companyid);
        mailpwd=t_dao.getValue(table,"rid=?","c_mailpwd",c_companyid);
      }

      Eml eml=new Eml(mailserver, mailuser, mailuser, mailpwd);

      eml.setSubject(titles)
          .setBody(contents+"<br><br>此邮件为系统发送无需回复！！！")
          .addTo(mail)
          .send();

        // Set only after send() returns; any exception leaves "", so callers compare the result
        // with "1".
        c_value = "1";//正常返回状态1为成功

      }catch(Exception e){
      	e.printStackTrace();
      }
      return c_value;
    }
}
