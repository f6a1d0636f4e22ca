#!/usr/bin/env python3
"""Makes an AAR's res/ readable by Debian's aapt v1 (API 29 framework):
- inlines aapt2 <macro> resources (each @macro/NAME becomes the macro's value);
- declares every @id/NAME that the files name without defining (aapt2 allows that, v1 does not);
- drops the -v30 and newer folders, which name framework resources that API 29 lacks.
usage: aar-res-fix.py RES_DIR"""
import os, re, shutil, sys
res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, ids = {}, set()
for p in files:
    t = open(p, encoding='utf-8').read()
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[name] = value.strip()
    ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', t))
for p in files:
    t = open(p, encoding='utf-8').read()
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    for _ in range(3):  # a macro may name another macro
        n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), n)
    if n != t:
        open(p, 'w', encoding='utf-8').write(n)
if ids:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aar-res-fix-ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
