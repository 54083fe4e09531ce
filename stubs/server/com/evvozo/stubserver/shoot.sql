-- Photography devices (摄影管理) data of the stand-in server: device requests and their device lines.
-- checkStatus: 待审核 until reviewed, then 通过 or 未通过; delStatus 1 = deleted.
create table photo_applies (id varchar(64) primary key, applyPersonId varchar(64), applyPersonName varchar(100), schoolId varchar(64),
  cause varchar(1000), useTime varchar(40), usePlace varchar(200), otherRemark varchar(1000), applyTime varchar(40),
  checkStatus varchar(20), provostPersonId varchar(64), provostPersonName varchar(100), provostSuggest varchar(1000),
  depHeadPersonId varchar(64), depHeadPersonName varchar(100), depHeadSuggest varchar(1000), delStatus varchar(4),
  seq int auto_increment);
create table photo_devices (id varchar(64) primary key, applyId varchar(64), deviceType varchar(100), deviceNum varchar(20), seq int auto_increment);

insert into photo_applies (id, applyPersonId, applyPersonName, schoolId, cause, useTime, usePlace, otherRemark, applyTime, checkStatus,
  provostPersonId, provostPersonName, provostSuggest, depHeadPersonId, depHeadPersonName, depHeadSuggest, delStatus) values
  ('ph1', 'tea1', '李老师', 'sch1', '拍摄语文公开课', '2024-5-14', '三楼录播教室', '需要三脚架', '2024-05-08 09:00:00', '待审核',
   null, null, null, null, null, null, '0'),
  ('ph2', 'tea1', '李老师', 'sch1', '运动会开幕式摄影', '2024-4-26', '操场', '', '2024-04-20 10:30:00', '通过',
   'lead1', '吴副校长', '同意，用后及时归还', null, null, null, '0'),
  ('ph3', 'head1', '赵老师', 'sch1', '班级毕业照', '2024-6-01', '行政楼前', '', '2024-05-09 14:00:00', '待审核',
   null, null, null, null, null, null, '0'),
  ('ph4', 'head1', '赵老师', 'sch1', '家长开放日录像', '2024-4-10', '高一1班教室', '', '2024-04-05 08:10:00', '未通过',
   'dean1', '郑校长', '设备检修中', null, null, null, '0');
insert into photo_devices (id, applyId, deviceType, deviceNum) values
  ('pd1', 'ph1', '专业摄影机', '1'), ('pd2', 'ph1', '数码照像机', '2'),
  ('pd3', 'ph2', '数码照像机', '3'),
  ('pd4', 'ph3', '数码照像机', '1'),
  ('pd5', 'ph4', '专业摄影机', '2');
